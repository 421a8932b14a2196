// Stand-in for the host app's protocol (outside code): the host's result callback handed to a plug-in Dispatcher.
package com.garvotor.sdk.protocols;

public interface IDispatcherCallback {
}
