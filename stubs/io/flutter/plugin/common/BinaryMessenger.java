// Stand-in for Flutter's BinaryMessenger (served by no registry here). Calls pass as MethodCall
// objects rather than encoded bytes: send plays the Dart side, and the reply comes back through
// the given Result.
package io.flutter.plugin.common;

import androidx.annotation.NonNull;

public interface BinaryMessenger {
    void setMessageHandler(@NonNull String channel, @NonNull MethodChannel.MethodCallHandler handler);

    void send(@NonNull String channel, @NonNull MethodCall call, @NonNull MethodChannel.Result reply);
}
