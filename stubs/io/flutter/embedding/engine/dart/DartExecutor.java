// Stand-in for the Flutter engine's DartExecutor (served by no registry here). It keeps the
// handler registered under each channel name and delivers calls from the Dart side to it.
package io.flutter.embedding.engine.dart;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(@NonNull String channel, @NonNull MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(@NonNull String channel, @NonNull MethodCall call, @NonNull MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            // Throws here; in Flutter the Dart call gets MissingPluginException.
            throw new IllegalStateException("No handler on channel " + channel);
        }
        handler.onMethodCall(call, reply);
    }
}
