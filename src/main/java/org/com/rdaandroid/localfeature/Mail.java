package org.com.rdaandroid.localfeature;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a mail with attachments over SMTP, logging in with the account it was made with.
 */
public class Mail extends Authenticator {
	// SMTP server settings: the mail provider's submission port, STARTTLS when offered.
	public static String host = "smtp.mail.example";
	public static String port = "587";

	private String user;
	private String password;
	private String[] to;
	private String from;
	private String subject;
	private String body;
	private Multipart multipart = new MimeMultipart();

	public Mail(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void addAttachment(String path) throws Exception {
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new FileDataSource(path)));
		part.setFileName(new File(path).getName());
		multipart.addBodyPart(part);
	}

	/**
	 * Returns false without sending when the account, a recipient, the sender, the subject or
	 * the body is missing.
	 */
	public boolean send() throws Exception {
		if (empty(user) || empty(password) || to == null || to.length == 0 || empty(from)
				|| empty(subject) || empty(body))
			return false;

		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		Session session = Session.getInstance(props, this);

		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(from));
		InternetAddress[] addressTo = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++)
			addressTo[i] = new InternetAddress(to[i]);
		msg.setRecipients(MimeMessage.RecipientType.TO, addressTo);
		msg.setSubject(subject);
		msg.setSentDate(new Date());

		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		multipart.addBodyPart(text, 0);
		msg.setContent(multipart);
		Transport.send(msg);
		return true;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	private static boolean empty(String s) {
		return s == null || s.equals("");
	}
}
