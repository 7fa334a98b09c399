// Stand-in for Trinea android-common's FailedReason: why ImageSDCardCache could not get an image.
package cn.trinea.android.common.entity;

public class FailedReason {

    private final Throwable cause;

    public FailedReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
