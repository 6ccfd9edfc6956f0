/*
 * Stand-in for the XMPP server the app and the NAS meet on (a server that commands other
 * machines, not rebuilt): Apache Vysper, a served XMPP server, with in-memory accounts and TLS
 * from the stand-in's key store. It only routes messages between the accounts it is given.
 */
package standin;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

public class XmppServer {

    private final org.apache.vysper.xmpp.server.XMPPServer server;
    private final AccountManagement accounts;

    public XmppServer(String domain) {
        server = new org.apache.vysper.xmpp.server.XMPPServer(domain);
        MemoryStorageProviderRegistry registry = new MemoryStorageProviderRegistry();
        accounts = (AccountManagement) registry.retrieve(AccountManagement.class);
        server.setStorageProviderRegistry(registry);
    }

    /** Adds an account, or sets its password when it exists. */
    public XmppServer addAccount(String jid, String password) throws Exception {
        EntityImpl entity = EntityImpl.parseUnchecked(jid);
        if (accounts.verifyAccountExists(entity)) {
            accounts.changePassword(entity, password);
        } else {
            accounts.addUser(entity, password);
        }
        return this;
    }

    public XmppServer start(String host, int port, String keyStore, String password) throws Exception {
        server.addEndpoint(new HostEndpoint(host, port));
        server.setTLSCertificateInfo(new FileInputStream(keyStore), password);
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    /** Vysper's TCP endpoint, bound to one address so that other stand-ins can use the same port. */
    static final class HostEndpoint implements Endpoint {
        private final InetSocketAddress address;
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        HostEndpoint(String host, int port) {
            address = new InetSocketAddress(host, port);
        }

        @Override
        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        @Override
        public void start() throws IOException {
            acceptor = new NioSocketAcceptor();
            DefaultIoFilterChainBuilder chain = new DefaultIoFilterChainBuilder();
            chain.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            acceptor.setFilterChainBuilder(chain);
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(address);
        }

        @Override
        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }
}
