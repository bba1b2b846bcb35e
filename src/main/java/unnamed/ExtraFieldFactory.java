/*
 * Supplies a new object on every get call, chosen by the byte given at construction. Values 0 to
 * 13 produce Commons Compress zip extra-field implementations, for example 9 gives an
 * X5455_ExtendedTimestamp. Value 14 gives an 8192-byte array, and every other value gives an
 * 8192-char array.
 */
package unnamed;

import java.util.function.Supplier;

import org.apache.commons.compress.archivers.zip.AsiExtraField;
import org.apache.commons.compress.archivers.zip.JarMarker;
import org.apache.commons.compress.archivers.zip.ResourceAlignmentExtraField;
import org.apache.commons.compress.archivers.zip.UnicodeCommentExtraField;
import org.apache.commons.compress.archivers.zip.UnicodePathExtraField;
import org.apache.commons.compress.archivers.zip.X000A_NTFS;
import org.apache.commons.compress.archivers.zip.X0014_X509Certificates;
import org.apache.commons.compress.archivers.zip.X0015_CertificateIdForFile;
import org.apache.commons.compress.archivers.zip.X0016_CertificateIdForCentralDirectory;
import org.apache.commons.compress.archivers.zip.X0017_StrongEncryptionHeader;
import org.apache.commons.compress.archivers.zip.X0019_EncryptionRecipientCertificateList;
import org.apache.commons.compress.archivers.zip.X5455_ExtendedTimestamp;
import org.apache.commons.compress.archivers.zip.X7875_NewUnix;
import org.apache.commons.compress.archivers.zip.Zip64ExtendedInformationExtraField;

public final class ExtraFieldFactory implements Supplier {
    /**
     * Fixed per instance, so one factory always yields the same kind of object, never a shared
     * one.
     */
    public final byte type;

    public ExtraFieldFactory(byte type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        switch(this.type) {
            case 0:
                return new AsiExtraField();
            case 1:
                return new Zip64ExtendedInformationExtraField();
            case 2:
                return new X000A_NTFS();
            case 3:
                return new X0014_X509Certificates();
            case 4:
                return new X0015_CertificateIdForFile();
            case 5:
                return new X0016_CertificateIdForCentralDirectory();
            case 6:
                return new X0017_StrongEncryptionHeader();
            case 7:
                return new X0019_EncryptionRecipientCertificateList();
            case 8:
                return new ResourceAlignmentExtraField();
            case 9:
                return new X5455_ExtendedTimestamp();
            case 10:
                return new X7875_NewUnix();
            case 11:
                return new JarMarker();
            case 12:
                return new UnicodePathExtraField();
            case 13:
                return new UnicodeCommentExtraField();
            // Cases 14 and default return plain buffers rather than extra fields, so callers must
            // cast according to the type they built the factory with.
            case 14:
                return new byte[8192];
            // Covers every byte outside 0 to 14, negative values included.
            default:
                return new char[8192];
        }
    }
}
