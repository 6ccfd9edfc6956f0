/*
 * Deployment targets that AppConfig and HttpClientProvider switch on to pick servers and client
 * setup.
 */
package unnamed;

public enum Environment
{
	ALPHA,
	BETA,
	PRODUCTION;
}
