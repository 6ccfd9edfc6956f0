/*
 * Eight connection states: connecting, connected, disconnected, permission denied, and four
 * update-required cases.
 */
package unnamed;

public enum ConnectionState {
	Connecting,
	Connected,
	Disconnected,
	PermissionDenied,
	AppNeedUpdate,
	NasNeedUpdate,
	AgentNeedUpdate,
	FirmwareNeedUpdate,
}
