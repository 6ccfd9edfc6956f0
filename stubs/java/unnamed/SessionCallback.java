// Stand-in for the Facebook SDK's FacebookCallback: the outcome of a login.
package unnamed;

public interface SessionCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onFailure(SessionException error);
}
