/*
 * STAND-IN for what the backup client itself writes (not part of the product): a user profile
 * that the agent's profile detection reads. It adds PROFILE_DIR to HOME_DIR/home.txt and writes
 * PROFILE_DIR/config/Profile.sys (XOR-encoded account XML) and PROFILE_DIR/config/config.sys
 * (the client's server settings, java.util.Properties text).
 * Usage: java stubs/ClientProfileWriter.java HOME_DIR PROFILE_DIR LOGIN PASSWORD PROTOCOL HOST[:PORT]
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;

public class ClientProfileWriter {
    static final String[] NUMERIC = { "REGISTRATION_DATE", "LAST_LOGIN", "LAST_BACKUP", "DATA_SIZE", "DATA_FILE",
        "RETAIN_SIZE", "RETAIN_FILE", "TOTAL_UPLOAD_SIZE", "TOTAL_UPLOAD_FILE", "TOTAL_RESTORE_SIZE",
        "TOTAL_RESTORE_FILE", "LAST_UPLOAD_SIZE", "LAST_UPLOAD_FILE", "QUOTA", "TOTAL_BACKUP_JOB",
        "LAST_INACTIVE_REPORT", "TOTAL_RESTORE_JOB", "LAST_BACKUP_REMINDER_REPORT" };

    public static void main(String[] a) throws Exception {
        File profile = new File(a[1]).getAbsoluteFile();
        File config = new File(profile, "config");
        config.mkdirs();
        try (FileWriter home = new FileWriter(new File(a[0], "home.txt"), true)) {
            home.write(profile.getPath() + System.lineSeparator());
        }
        StringBuilder xml = new StringBuilder("<ROOT><ACCOUNT LOGIN_NAME=\"" + a[2] + "\"");
        for (String name : NUMERIC) xml.append(' ').append(name).append("=\"0\"");
        byte[] plain = xml.append("/></ROOT>").toString().getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < plain.length; i++) plain[i] ^= (byte) (0xAA + i);
        try (FileOutputStream out = new FileOutputStream(new File(config, "Profile.sys"))) { out.write(plain); }
        try (FileWriter out = new FileWriter(new File(config, "config.sys"))) {
            out.write("ID=" + a[2] + "\nPASSWORD=" + a[3] + "\nPROTOCOL=" + a[4] + "\nHOST=" + a[5] + "\n");
        }
        System.out.println("profile of " + a[2] + " written to " + profile);
    }
}
