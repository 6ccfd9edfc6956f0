/*
 * Upload outcomes with numeric codes: 1xx for pending states, 200 for success, 4xx for NAS
 * connection or upload failures, and 999 for unknown.
 */
package unnamed;

public enum UploadResultCode {
    READY(100),
    PROCESSING(101),
    SUCCESS(200),
    CONNECTION_STORAGE_FULL_ON_NAS(401),
    CONNECTION_FAILED_TO_CONNECT_TO_NAS(402),
    CONNECTION_NAS_FOLDER_YYYY_MM_CREATION_FAILED(403),
    CONNECTION_UPLOAD_TO_NAS_FAILED(404),
    CONNECTION_UNKNOWN(499),
    UNKNOWN(999);

    public final int code;

    UploadResultCode(int c) {
        code = c;
    }
}
