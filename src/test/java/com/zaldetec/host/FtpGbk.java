package com.zaldetec.host;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.command.CommandFactoryFactory;
import org.apache.ftpserver.command.impl.listing.DirectoryLister;
import org.apache.ftpserver.command.impl.listing.LISTFileFormater;
import org.apache.ftpserver.command.impl.listing.ListArgumentParser;
import org.apache.ftpserver.ftplet.DataConnection;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.listener.Listener;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.textline.TextLineDecoder;
import org.apache.mina.transport.socket.SocketAcceptor;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;

/**
 * The maker's FTP server speaks GBK: the app sends remote names as GBK bytes (new String(name.getBytes("GBK"),
 * "iso-8859-1")) and reads listings back the same way. Apache FtpServer fixes UTF-8 on the control line and in
 * LIST, so the stand-in server is set to GBK here: the control codec, and a LIST that writes GBK.
 */
final class FtpGbk {
	static final Charset GBK = Charset.forName("GBK");

	/** Before createServer: LIST writes its lines in GBK. */
	static void commands(FtpServerFactory ftp) {
		CommandFactoryFactory f = new CommandFactoryFactory();
		f.addCommand("LIST", (session, context, request) -> {
			session.resetState();
			session.write(new DefaultFtpReply(150, "File status okay; about to open data connection."));
			DataConnection dc;
			try {
				dc = session.getDataConnection().openConnection();
			} catch (Exception e) {
				session.getDataConnection().closeDataConnection();
				session.write(new DefaultFtpReply(425, "Can't open data connection."));
				return;
			}
			try {
				String list = new DirectoryLister().listFiles(ListArgumentParser.parse(request.getArgument()),
						session.getFileSystemView(), new LISTFileFormater());
				dc.transferToClient(session.getFtpletSession(), new ByteArrayInputStream(list.getBytes(GBK)));
				session.write(new DefaultFtpReply(226, "Closing data connection."));
			} catch (Exception e) {
				session.write(new DefaultFtpReply(551, "File listing failed."));
			} finally {
				session.getDataConnection().closeDataConnection();
			}
		});
		ftp.setCommandFactory(f.createCommandFactory());
	}

	/** After start: the listener's control line decodes and encodes GBK. */
	static void codec(Listener listener) throws Exception {
		Field f = listener.getClass().getDeclaredField("acceptor");
		f.setAccessible(true);
		SocketAcceptor acceptor = (SocketAcceptor) f.get(listener);
		final ProtocolDecoder decoder = new TextLineDecoder(GBK);
		final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
			@Override
			public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
				IoBuffer buf = IoBuffer.allocate(message.toString().length() * 2 + 8).setAutoExpand(true);
				buf.putString(message.toString(), GBK.newEncoder());
				buf.flip();
				out.write(buf);
			}
		};
		acceptor.getFilterChain().replace("codec", new ProtocolCodecFilter(new ProtocolCodecFactory() {
			public ProtocolEncoder getEncoder(IoSession session) {
				return encoder;
			}

			public ProtocolDecoder getDecoder(IoSession session) {
				return decoder;
			}
		}));
	}
}
