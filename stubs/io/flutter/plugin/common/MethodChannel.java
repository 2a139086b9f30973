// Stand-in for Flutter's MethodChannel (served by no registry here): it registers its handler
// under the channel's name on the messenger.
package io.flutter.plugin.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(@NonNull BinaryMessenger messenger, @NonNull String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(@NonNull MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(@NonNull MethodCall call, @NonNull Result result);
    }

    /**
     * Has no notImplemented method, unlike Flutter's Result.
     */
    public interface Result {
        void success(@Nullable Object result);

        void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);
    }
}
