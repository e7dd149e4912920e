/*
 * Callback receiving either a typed result on success or an error message.
 */
package app.download;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(String errorMessage);
}
