package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 * iPAddress [7] OCTET STRING
 * </pre>
 * 4 or 16 octets: an IPv4 or IPv6 address; 8 or 32 octets: address and mask (name constraints).
 */
public class IPAddress extends OCTETSTRING implements GeneralName {

	public IPAddress(Run _run) throws ParseException {
		super(_run);
	}

	/** "192.168.0.1", "2001:db8:0:0:0:0:0:1" or "10.0.0.0/255.0.0.0"; hex for other lengths. */
	@Override
	public String getValueAsString() {
		byte[] b = getValue();
		int n = b.length == 8 || b.length == 32 ? b.length / 2 : b.length;
		try {
			String s = InetAddress.getByAddress(Arrays.copyOf(b, n)).getHostAddress();
			return n == b.length ? s : s + "/" + InetAddress.getByAddress(Arrays.copyOfRange(b, n, b.length)).getHostAddress();
		} catch (UnknownHostException e) {
			return super.getValueAsString();
		}
	}

	public String getDisplayName() {
		return getValueAsString();
	}

	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		return Collections.singletonList(new Pair(null, getValueAsString()));
	}
}
