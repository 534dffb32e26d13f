package com.evvavo.http.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * A socket factory that hands every call to the wrapped one, so its sockets can be configured in
 * one place (configureSocket).
 */
public class DelegatingSocketFactory extends SocketFactory {
    private final SocketFactory mDelegate;

    public DelegatingSocketFactory(SocketFactory delegate) {
        mDelegate = delegate;
    }

    @Override
    public Socket createSocket() throws IOException {
        return configureSocket(mDelegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return configureSocket(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return configureSocket(mDelegate.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return configureSocket(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return configureSocket(mDelegate.createSocket(address, port, localAddress, localPort));
    }

    protected Socket configureSocket(Socket socket) throws IOException {
        return socket;
    }
}
