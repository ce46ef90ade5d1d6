package org.com.rdaandroid.localfeature;

import static org.com.rdaandroid.Screens.dialog;
import static org.com.rdaandroid.Screens.mainScreen;
import static org.com.rdaandroid.Screens.nextStarted;
import static org.com.rdaandroid.Screens.open;
import static org.com.rdaandroid.Screens.runTasks;
import static org.com.rdaandroid.Screens.subTab;
import static org.com.rdaandroid.Screens.tap;
import static org.com.rdaandroid.Screens.tapRow;
import static org.com.rdaandroid.Screens.toast;
import static org.com.rdaandroid.localfeature.LocalFeaturesTest.icon;
import static org.com.rdaandroid.localfeature.LocalFeaturesTest.row;
import static org.com.rdaandroid.localfeature.LocalFeaturesTest.rows;
import static org.com.rdaandroid.localfeature.LocalFeaturesTest.shown;
import static org.com.rdaandroid.localfeature.LocalFeaturesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.com.rdaandroid.FakeProvider;
import org.com.rdaandroid.R;
import org.com.rdaandroid.Screens;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	File folder;
	static final String CONTACTS = "contact_backup_2026_12_16_09_05.xml";
	static final String SMS = "sms_backup_2026_12_16_9_5.xml";

	@Before
	public void setUp() {
		FakeProvider.install();
		Screens.holdTasks();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder = new File(Environment.getExternalStorageDirectory() + RdaLocalPrefDetails.backup_folder_name);
		FakeProvider.add("phones", "contact_id", 1, "display_name", "Ann", "data1", "5550001111");
	}

	DataBackupToEmail backupScreen() {
		tapRow((ListView) subTab(mainScreen(), 1).findViewById(R.id.list), 3);
		return open(DataBackupToEmail.class);
	}

	String[] files() {
		String[] names = folder.list();
		Arrays.sort(names);
		return names;
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void backupWritesCheckedDataAsXmlFiles() throws Exception {
		FakeProvider.add("sms", "address", "5550001111", "date", 1700000000000L, "body", "Hi", "type", 1, "read", 1);
		FakeProvider.add("sms", "address", "", "date", 1700000001000L, "body", "Draft", "type", 3, "read", 1);
		FakeProvider.add("phones", "contact_id", 2, "data1", "5550003333");
		DataBackupToEmail backup = backupScreen();
		tap(backup, R.id.backup);
		assertEquals("Please select options.", toast());
		((CheckBox) backup.findViewById(R.id.check_sms)).setChecked(true);
		((CheckBox) backup.findViewById(R.id.check_contacts)).setChecked(true);
		tap(backup, R.id.backup);
		tap(dialog(), R.id.NegativeButton);
		assertEquals(0, files().length);

		tap(backup, R.id.backup);
		String named = ((TextView) dialog().findViewById(R.id.inst)).getText().toString();
		tap(dialog(), R.id.PositiveButton);
		String[] files = files();
		assertEquals(2, files.length);
		assertTrue(files[0].matches("contact_backup_\\d{4}_\\d+_\\d+_\\d\\d_\\d\\d\\.xml") && named.contains(files[0]));
		assertTrue(files[1].matches("sms_backup_\\d{4}_\\d+_\\d+_\\d\\d_\\d\\d\\.xml") && named.contains(files[1]));
		assertTrue(read(files[0]).contains("<contact contact_name=\"Ann\" contact_number=\"5550001111\" />"));
		assertTrue(read(files[0]).contains("<contact contact_number=\"5550003333\" />"));
		String sms = read(files[1]);
		assertEquals(3, sms.split("<sms ").length);
		assertTrue(sms.contains("address=\"5550001111\" date=\"1700000000000\" subject=\"null\" body=\"Hi\" type=\"1\" read=\"1\" status=\"null\" locked=\"null\" seen=\"null\""));
	}

	@Test
	public void backupRefusesMissingDataAndMissingCard() {
		DataBackupToEmail backup = backupScreen();
		((CheckBox) backup.findViewById(R.id.check_sms)).setChecked(true);
		((CheckBox) backup.findViewById(R.id.check_contacts)).setChecked(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		tap(backup, R.id.backup);
		tap(dialog(), R.id.PositiveButton);
		assertTrue(ShadowToast.showedToast("No messages available."));
		assertEquals("Please insert memory card to create backup.", toast());
		FakeProvider.db.delete("phones", null, null);
		tap(backup, R.id.backup);
		tap(dialog(), R.id.PositiveButton);
		assertEquals("No contacts available.", toast());
	}

	void writeBackups() throws Exception {
		folder.mkdirs();
		Files.write(new File(folder, CONTACTS).toPath(), ("<root><contact contact_name=\"Ann\" contact_number=\"5550001111\" />"
				+ "<contact contact_name=\"Bob\" contact_number=\"5550002222\" /></root>").getBytes(StandardCharsets.UTF_8));
		String sms = "<sms address=\"%s\" date=\"1700000000000\" subject=\"null\" body=\"%s\" type=\"1\" read=\"1\" status=\"-1\" locked=\"0\" seen=\"1\" />";
		Files.write(new File(folder, SMS).toPath(), ("<root>" + String.format(sms, "5550001111", "Hi") + String.format(sms, "5550009999", "Who?")
				+ String.format(sms, "", "Draft") + "</root>").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(folder, "notes.xml").toPath(), new byte[0]);
	}

	BackupListToImport importList() {
		tap(backupScreen(), R.id.import_data);
		return open(BackupListToImport.class);
	}

	int rowOf(BackupListToImport list, String title) {
		for (int i = 0; i < rows(list, R.id.list); i++)
			if (text(row(list, R.id.list, i), R.id.row_Title).equals(title))
				return i;
		throw new AssertionError(title);
	}

	/** Taps a backup row and picks an option of BackupListOption (0 restore, 1 view, 2 send, 3 delete). */
	void choose(BackupListToImport list, String title, int option) {
		tapRow((ListView) list.findViewById(R.id.list), rowOf(list, title));
		IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
		BackupListOption options = Robolectric.buildActivity(BackupListOption.class, asked.intent).setup().get();
		int[] buttons = { R.id.import_file, R.id.view_backup, R.id.send_file, R.id.delete_file };
		tap(options, buttons[option]);
		assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
		shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(options).getResultIntent());
	}

	@Test
	public void backupListRestoresSendsAndDeletesFiles() throws Exception {
		writeBackups();
		BackupListToImport list = importList();
		assertEquals(2, rows(list, R.id.list));
		assertEquals(2, BackupListToImport.backup_files.size());
		new File(folder, "notes.xml").delete();
		int contacts = rowOf(list, "contact backup");
		assertEquals("16-12-2026", text(row(list, R.id.list, contacts), R.id.number));
		assertEquals("09:05 hr", text(row(list, R.id.list, contacts), R.id.date));
		assertEquals(R.drawable.contact_backup, icon(row(list, R.id.list, contacts)));
		assertEquals(R.drawable.sms_backup, icon(row(list, R.id.list, rowOf(list, "sms backup"))));

		choose(list, "contact backup", 0);
		runTasks();
		assertEquals("Restored successfully.", toast());
		assertEquals(2, FakeProvider.count("raw_contacts"));
		assertEquals(4, FakeProvider.count("data"));
		byte[] sms = Files.readAllBytes(new File(folder, SMS).toPath());
		Files.write(new File(folder, SMS).toPath(), "<root><sms".getBytes(StandardCharsets.UTF_8));
		choose(list, "sms backup", 1);
		assertEquals("Failed. Please try again.", toast());
		choose(list, "sms backup", 0);
		runTasks();
		assertEquals("Failed. Please try again.", toast());
		Files.write(new File(folder, SMS).toPath(), sms);
		choose(list, "sms backup", 0);
		runTasks();
		assertEquals("Restored successfully.", toast());
		assertEquals(3, FakeProvider.count("sms"));
		assertEquals(1, FakeProvider.db.query("sms", null, "address = '5550009999' AND body = 'Who?' AND type = '1' AND read = '1'"
				+ " AND status = '-1' AND locked = '0' AND seen = '1' AND date = '1700000000000' AND subject = 'null'", null, null, null, null).getCount());

		choose(list, "sms backup", 2);
		Intent send = nextStarted();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file://" + folder + "/" + SMS), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Control ME Backup", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Please copy the file to Control ME/Backup folder"));

		choose(list, "sms backup", 3);
		assertFalse(new File(folder, SMS).exists());
		assertEquals(1, rows(list, R.id.list));
		choose(list, "contact backup", 3);
		assertEquals("Empty", ((TextView) list.findViewById(R.id.empty_text)).getText().toString());
	}

	@Test
	public void viewBackupShowsContactsAndMessages() throws Exception {
		writeBackups();
		BackupListToImport list = importList();
		choose(list, "contact backup", 1);
		ViewBackup contacts = open(ViewBackup.class);
		assertEquals("Contact Backup", ((TextView) contacts.findViewById(R.id.list_Title)).getText().toString());
		assertEquals(Arrays.asList("Ann/5550001111", "Bob/5550002222"), shown(contacts));

		choose(list, "sms backup", 1);
		ViewBackup sms = open(ViewBackup.class);
		assertEquals("SMS Backup", ((TextView) sms.findViewById(R.id.list_Title)).getText().toString());
		String[][] expected = { { "Ann", "5550001111", "Hi" }, { "Unknown", "5550009999", "Who?" }, { "Unknown", "No recipient", "Draft" } };
		for (int i = 0; i < expected.length; i++)
			assertEquals(Arrays.asList(expected[i]), Arrays.asList(text(row(sms, R.id.list, i), R.id.sms_name),
					text(row(sms, R.id.list, i), R.id.sms_number), text(row(sms, R.id.list, i), R.id.sms_message)));
		sms.show_delete_confirmation_dialog();
		tap(dialog(), R.id.PositiveButton);
		assertEquals(0, rows(sms, R.id.list));
		assertFalse(dialog().isShowing());
	}

	@Test
	public void backupIsSentOverSmtpWithTheFileAttached() throws Exception {
		writeBackups();
		new File(folder, SMS).delete();
		BackupListToImport list = importList();
		GreenMail server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		server.setUser("backup.sender@mail.example", "backup.sender@mail.example", "YOUR_MAIL_PASSWORD");
		server.start();
		String host = Mail.host, port = Mail.port;
		try {
			Mail.host = "127.0.0.1";
			Mail.port = String.valueOf(server.getSmtp().getPort());
			list.show_delete_confirmation_dialog();
			tap(dialog(), R.id.send_file);
			((EditText) dialog().findViewById(R.id.password)).setText("not an address");
			tap(dialog(), R.id.PositiveButton);
			assertEquals("Please enter valid email address", toast());
			((EditText) dialog().findViewById(R.id.password)).setText("owner@example.org");
			tap(dialog(), R.id.PositiveButton);
			runTasks();
			assertEquals("Send successfully.", toast());
			MimeMessage mail = server.getReceivedMessages()[0];
			assertEquals("Control ME Backup", mail.getSubject());
			assertEquals("owner@example.org", mail.getAllRecipients()[0].toString());
			Multipart parts = (Multipart) mail.getContent();
			assertTrue(parts.getBodyPart(0).getContent().toString().startsWith("Please copy the file"));
			assertEquals(CONTACTS, parts.getBodyPart(1).getFileName());
			list.show_delete_confirmation_dialog();
			tap(dialog(), R.id.import_file);
			runTasks();
			assertEquals("Restored successfully.", toast());

			server.stop();
			list.show_delete_confirmation_dialog();
			tap(dialog(), R.id.send_file);
			((EditText) dialog().findViewById(R.id.password)).setText("owner@example.org");
			tap(dialog(), R.id.PositiveButton);
			runTasks();
			assertEquals("Failed. Please check your internet connection.", toast());
			assertFalse(dialog().isShowing());
		} finally {
			Mail.host = host;
			Mail.port = port;
			server.stop();
		}
		list.show_delete_confirmation_dialog();
		tap(dialog(), R.id.view_backup);
		assertEquals(ViewBackup.class.getName(), nextStarted().getComponent().getClassName());
		list.show_delete_confirmation_dialog();
		tap(dialog(), R.id.delete_file);
		assertFalse(new File(folder, CONTACTS).exists());
	}
}
