/*
 * Holds a certificate's extensions as a map from OID to extension, filled either by parsing an
 * encoded element from a Run or by put calls. Parsing keeps each entry as an UnprocessedExtension.
 * Typed extensions are only produced on demand: get, getExtensions, iterator, dump and flatten
 * pass stored entries through ExtensionFactory.forOID and call load on the result. Entries the
 * factory cannot map are left out of the lists, and get returns null for them.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.ext.UnprocessedExtension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class Extensions extends ANY implements Dumpable, Flattable {

    /**
     * Keyed by OID string, so a second extension with the same OID replaces the first in both load
     * and put.
     */
    private Map<String, Extension> extensions;

    public Extensions() {
        extensions = new HashMap<String, Extension>();
    }

    public Extensions(final Run _run) throws ParseException {
        this(_run, false);
    }

    /**
     * When _implicit is true the outer tag byte is read but not checked against the expected tag.
     */
    public Extensions(final Run _run, boolean _implicit) throws ParseException {
        super(_run, _implicit);
        load(_run, _implicit);
    }

    public void load(Run _run, boolean _implicit) throws ParseException {
        extensions = new HashMap<String, Extension>();
        byte tag = _run.next();
        if (!_implicit && (tag != (byte) 0x30)) {
            throw new ParseException(this, ASN1.Factory.toString((byte) 0x30) + " expected at index " + _run.pos(), _run.pos());
        }
        // The length read is relative, so adding the current position gives the absolute index
        // where the element ends; for example length 20 read with pos at 5 gives end 25.
        int end = _run.readLength();
        end += _run.pos();
        setEnd(end);
        // Parses one extension after another until the run reaches the computed end.
        while (_run.pos() < end) {
            UnprocessedExtension extension = new UnprocessedExtension(_run);
            extensions.put(extension.getOID(), extension);
        }
    }

    public boolean contains(String oid) {
        return extensions.get(oid) != null;
    }

    /**
     * Returns null both for an OID that is absent and for one whose typed conversion is unknown or
     * fails to parse. The two failure cases are reported on the console rather than thrown.
     */
    public Extension get(String oid) {
        Extension extension = extensions.get(oid);
        if (extension == null) {
            return null;
        }
        try {
            Extension e = ExtensionFactory.forOID(extension);
            if (e == null) {
                System.out.println("UNKNOWN: " + extension.getOID());
            } else {
                e.load();
            }
            return e;
        } catch (ParseException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void put(String _oid, Extension _extension) {
        extensions.put(_oid, _extension);
    }

    public boolean isEmpty() {
        return extensions.isEmpty();
    }

    /**
     * Converts every stored entry in HashMap order, which is unspecified. Entries that fail to
     * parse are logged to standard error and skipped.
     */
    public Collection<Extension> getExtensions() {
        List<Extension> result = new ArrayList<Extension>();
        for (Map.Entry<String, Extension> entry : extensions.entrySet()) {
            Extension extension = entry.getValue();
            try {
                Extension e = ExtensionFactory.forOID(extension);
                // extensions that could not be instantiated are skipped
                if (e != null) {
                    e.load();
                    result.add(e);
                }
            } catch (ParseException ex) {
                System.err.println(ex.toString());
            }
        }
        return result;
    }

    public Iterator<Extension> iterator() {
        return getExtensions().iterator();
    }

    @Override
    public void dump(DumpWriter w) throws IOException {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        // Tests the raw map, so a map whose entries all convert to null still opens an indented
        // block.
        if (!extensions.isEmpty()) {
            w.indent();
            w.newLine();
            Iterator<Extension> iter = getExtensions().iterator();
            while (iter.hasNext()) {
                Extension extension = iter.next();
                extension.dump(w);
                if (iter.hasNext()) {
                    w.newLine();
                }
            }
            w.outdent();
        }
        w.newLine();
        w.write('}');
    }

    @Override
    public List<Pair> flatten(ResourceBundle res, boolean _short) {
        List<Pair> pairs = new ArrayList<Pair>();
        if (extensions.isEmpty()) {
            return pairs;
        }
        // A header pair comes first, then each extension's pairs, with an empty pair placed only
        // between extensions; three extensions give the header, their pairs and two separators.
        pairs.add(new Pair(res.getString("extensions"), null));
        // The cast holds because getExtensions builds an ArrayList.
        List<Extension> exts = (List<Extension>) getExtensions();
        Collections.sort(exts, ExtensionFactory.getComparator());
        Iterator<Extension> iter = exts.iterator();
        while (iter.hasNext()) {
            Extension ext = iter.next();
            pairs.addAll(ext.flatten(res, false));
            if (iter.hasNext()) {
                pairs.add(new Pair(null, null));
            }
        }
        return pairs;
    }
}
