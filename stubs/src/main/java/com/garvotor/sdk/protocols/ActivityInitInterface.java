// Stand-in for the host app's protocol (outside code): how a plug-in screen hands its result to the host.
package com.garvotor.sdk.protocols;

public interface ActivityInitInterface {
    void execCallback(String data);
}
