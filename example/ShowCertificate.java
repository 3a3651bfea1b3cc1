/*
 * Reads the whole file into memory, removes a PEM or Base64 wrapper when the factory detects one,
 * and parses the certificate. It then prints the certificate twice: first as label/value rows
 * lined up on the longest label, then as an indented tree through a DumpWriter on standard output.
 */
import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Flattable.Pair;
import de.dalrefen.ci.Source;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.x509.FlatCertificate;

import java.io.File;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * Prints a certificate or attribute certificate (DER, PEM or Base64) as rows, then as a tree.
 * Run: java -cp target/classes example/ShowCertificate.java FILE
 */
public class ShowCertificate {

	public static void main(String[] args) throws Exception {
		Source source = new BSource(new File(args[0]));
		if (FlatCertificate.Factory.isPEMEncoded(source)) {
			source = FlatCertificate.Factory.decodePEM(source);
		} else if (FlatCertificate.Factory.isBase64Encoded(source)) {
			source = FlatCertificate.Factory.decodeBase64(source);
		}
		FlatCertificate certificate = FlatCertificate.Factory.generate(source);

		List<Pair> pairs = certificate.flatten(FlatCertificate.Factory.res(), false);
		// The widest label sets the value column, e.g. labels of 5 and 12 characters pad every
		// label to 12; blank separator rows have a null label and are skipped.
		int indent = 0;
		for (Pair pair : pairs) {
			if (pair.label != null) {
				indent = Math.max(indent, pair.label.length());
			}
		}
		for (Pair pair : pairs) {
			System.out.println(pair.toString(indent));
		}
		System.out.println();

		DumpWriter w = new DumpWriter(new OutputStreamWriter(System.out));
		certificate.dump(w);
		w.newLine();
		// OutputStreamWriter buffers, so without this flush the tree may never reach standard
		// output.
		w.flush();
	}
}
