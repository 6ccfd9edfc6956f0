/*
 * Stand-in for the XMPP server the app and the NAS meet on (a server that commands other
 * machines, not rebuilt): Apache Vysper, a served XMPP server, with in-memory accounts and TLS
 * from the stand-in's key store. It only routes messages between the accounts it is given.
 */
package standin;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.charset.CharsetUtil;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.OfflineStorageProvider;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;
import org.apache.vysper.xmpp.stanza.StanzaErrorType;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class XmppServer {

    private final org.apache.vysper.xmpp.server.XMPPServer server;
    private final AccountManagement accounts;

    public XmppServer(String domain) {
        server = new org.apache.vysper.xmpp.server.XMPPServer(domain);
        MemoryStorageProviderRegistry registry = new MemoryStorageProviderRegistry();
        accounts = (AccountManagement) registry.retrieve(AccountManagement.class);
        registry.add(new OfflineBounce());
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
            chain.addLast("cdata", new CdataFilter());
            chain.addLast("xmppCodec", new ProtocolCodecFilter(new OwnEncoderCodecFactory()));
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

    /**
     * XMPP allows CDATA sections (the app's share forms carry names in them), but Vysper's parser
     * reads none: each section is passed on as escaped text, as it would be parsed. Sits after the
     * TLS filter, so it sees the plain stream; a marker split between reads waits for the next.
     */
    static final class CdataFilter extends IoFilterAdapter {
        private static final byte[] OPEN = "<![CDATA[".getBytes(StandardCharsets.US_ASCII);
        private static final byte[] CLOSE = "]]>".getBytes(StandardCharsets.US_ASCII);

        @Override
        public void messageReceived(NextFilter next, IoSession session, Object message) throws Exception {
            if (!(message instanceof IoBuffer)) {
                next.messageReceived(session, message);
                return;
            }
            IoBuffer in = (IoBuffer) message;
            byte[] pending = (byte[]) session.getAttribute("cdata.pending", new byte[0]);
            byte[] bytes = Arrays.copyOf(pending, pending.length + in.remaining());
            in.get(bytes, pending.length, in.remaining());
            boolean inCdata = Boolean.TRUE.equals(session.getAttribute("cdata.in"));
            ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length);
            int i = 0;
            pending = new byte[0];
            while (i < bytes.length) {
                byte[] marker = inCdata ? CLOSE : OPEN;
                int matched = 0;
                while (matched < marker.length && i + matched < bytes.length && bytes[i + matched] == marker[matched]) {
                    matched++;
                }
                if (matched == marker.length) {
                    inCdata = !inCdata;
                    i += matched;
                } else if (i + matched == bytes.length && matched > 0) {
                    pending = Arrays.copyOfRange(bytes, i, bytes.length);
                    break;
                } else {
                    byte b = bytes[i++];
                    if (inCdata && b == '&') {
                        out.write("&amp;".getBytes(StandardCharsets.US_ASCII));
                    } else if (inCdata && b == '<') {
                        out.write("&lt;".getBytes(StandardCharsets.US_ASCII));
                    } else if (inCdata && b == '>') {
                        out.write("&gt;".getBytes(StandardCharsets.US_ASCII));
                    } else {
                        out.write(b);
                    }
                }
            }
            session.setAttribute("cdata.pending", pending);
            session.setAttribute("cdata.in", inCdata);
            if (out.size() > 0) {
                next.messageReceived(session, IoBuffer.wrap(out.toByteArray()));
            }
        }
    }

    /**
     * A server without offline storage returns a message for an account that is not logged in to
     * its sender as a service-unavailable error with the message's content (RFC 6121 8.5.2.2.1);
     * Vysper alone would drop it.
     */
    final class OfflineBounce implements OfflineStorageProvider {
        @Override
        public void receive(Stanza stanza) {
            if (!MessageStanza.isOfType(stanza) || "error".equals(stanza.getAttributeValue("type"))) {
                return;
            }
            Stanza error = ServerErrorResponses.getStanzaError(StanzaErrorCondition.SERVICE_UNAVAILABLE,
                    new MessageStanza(stanza), StanzaErrorType.CANCEL, null, null, null);
            try {
                server.getServerRuntimeContext().getStanzaRelay().relay(error.getTo(), error,
                        IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
            } catch (DeliveryException e) {
                e.printStackTrace();
            }
        }

        @Override
        public Collection<Stanza> getStanzasForBareJID(String bareJid) {
            return Collections.emptyList();
        }
    }

    /**
     * Vysper 0.7's stanza encoder writes through one static UTF-8 CharsetEncoder shared by every
     * session; two sessions written at once break it ("Current state = RESET, new state =
     * CODING_END") and the session is closed. Each write here gets an encoder of its own. Its
     * decoder likewise reads through one static UTF-8 CharsetDecoder (CharsetUtil.UTF8_DECODER),
     * which it doesn't take as a parameter: sessions decode here one at a time.
     */
    static final class OwnEncoderCodecFactory extends XMPPProtocolCodecFactory {
        @Override
        public ProtocolDecoder getDecoder(IoSession session) throws Exception {
            ProtocolDecoder decoder = super.getDecoder(session);
            return new ProtocolDecoder() {
                @Override
                public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                    synchronized (CharsetUtil.UTF8_DECODER) {
                        decoder.decode(session, in, out);
                    }
                }

                @Override
                public void finishDecode(IoSession session, ProtocolDecoderOutput out) throws Exception {
                    synchronized (CharsetUtil.UTF8_DECODER) {
                        decoder.finishDecode(session, out);
                    }
                }

                @Override
                public void dispose(IoSession session) throws Exception {
                    decoder.dispose(session);
                }
            };
        }

        @Override
        public org.apache.mina.filter.codec.ProtocolEncoder getEncoder(IoSession session) {
            return new org.apache.vysper.mina.codec.StanzaWriterProtocolEncoder() {
                @Override
                public java.nio.charset.CharsetEncoder getSessionEncoder() {
                    return StandardCharsets.UTF_8.newEncoder();
                }
            };
        }
    }
}
