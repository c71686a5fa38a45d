/*
 * Keeps the NOC clients of a design by name and converts them to and from the text lines of two
 * checkpoint entries. readNTS creates unplaced masters and slaves, then readNCR places existing
 * clients on device sites, so NTS must be read before NCR. writeNTS and writeNCR produce the same
 * line formats in the order the clients were added. isRouted tells whether an NCR entry can be
 * written, since writeNCR needs every client placed.
 */
package com.ellarel.rapidwright.design.noc;

import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.util.FileTools;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.python.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * The network-on-chip part of a design: its clients by name and, once routed, the NOC site of
 * each client. A checkpoint keeps the clients in its NTS entry, one line per client
 * ("MASTER name" or "SLAVE name"), and for a routed NOC design their sites in its NCR entry, one
 * line per client ("site name").
 */
public class NOCDesign {

    /** Kind of a master in the NTS lines */
    private static final String MASTER = "MASTER";

    /** Kind of a slave in the NTS lines */
    private static final String SLAVE = "SLAVE";

    /** The design whose device holds the sites, or null */
    private final Design design;

    /** The clients by name, in the order added */
    private final Map<String, NOCClient> clients = new LinkedHashMap<>();

    /**
     * Creates an empty NOC design that belongs to no design.
     */
    public NOCDesign() {
        this(null);
    }

    /**
     * Creates an empty NOC design for a design.
     * @param design The design, whose device {@link #readNCR(InputStream)} finds the sites in.
     */
    public NOCDesign(Design design) {
        // readNCR looks sites up through this design's device, so only a NOC design built with a
        // design can read an NCR entry.
        this.design = design;
    }

    /**
     * Adds a client under its current name, replacing any client of that name.
     * @param client The client to add.
     */
    public void addClient(NOCClient client) {
        // A second client of the same name replaces the first but keeps the first one's place in
        // the order.
        clients.put(client.getName(), client);
    }

    /**
     * Gets the clients of this NOC design.
     * @return The live map of clients by name.
     */
    public Map<String, NOCClient> getClients() {
        return clients;
    }

    /**
     * Checks if this NOC design is routed: it has clients and each is placed on a site.
     * @return True if routed.
     */
    public boolean isRouted() {
        // An empty NOC design counts as not routed, even though no client lacks a site.
        if (clients.isEmpty()) return false;
        for (NOCClient c : clients.values()) {
            if (c.getSite() == null) return false;
        }
        return true;
    }

    /**
     * Reads the clients of an NTS entry ("MASTER name" or "SLAVE name" per line) and adds them.
     * @param is The stream of the entry; it is read to its end and closed.
     */
    public void readNTS(InputStream is) {
        for (String line : FileTools.getLinesFromInputStream(is)) {
            // Only the first space splits the line, so "MASTER a b" adds a master named "a b". A
            // line without a space gets kind "" and the whole line as its name, and is then
            // rejected.
            int sep = line.indexOf(' ');
            String kind = sep < 0 ? "" : line.substring(0, sep);
            String name = line.substring(sep + 1);
            // Kinds are compared exactly, so "master x" counts as an unknown kind.
            if (kind.equals(MASTER)) {
                addClient(new NOCMaster(name));
            } else if (kind.equals(SLAVE)) {
                addClient(new NOCSlave(name));
            } else {
                throw new RuntimeException("ERROR: Unknown NOC client kind in line '" + line + "'");
            }
        }
    }

    /**
     * Reads the sites of an NCR entry ("site name" per line) and places the clients of those
     * names on them. The sites are looked up in the device of this NOC design's design.
     * @param is The stream of the entry; it is read to its end and closed.
     */
    public void readNCR(InputStream is) {
        for (String line : FileTools.getLinesFromInputStream(is)) {
            int sep = line.indexOf(' ');
            // The client must already exist, which is why readNTS has to run first; for "s1 m0"
            // the site is s1 and the client is m0.
            NOCClient client = sep < 0 ? null : clients.get(line.substring(sep + 1));
            Site site = sep < 0 ? null : design.getDevice().getSite(line.substring(0, sep));
            // A line without a space, an unknown client name or a site the device lacks all throw,
            // and clients placed by earlier lines stay placed.
            if (client == null || site == null) {
                throw new RuntimeException("ERROR: Unknown NOC client or site in line '" + line + "'");
            }
            client.setSite(site);
        }
    }

    /**
     * Writes the clients as an NTS entry ("MASTER name" or "SLAVE name" per line).
     * @param zos The zip stream, with the entry already opened; it stays open.
     * @throws IOException If the stream cannot be written.
     */
    public void writeNTS(ZipArchiveOutputStream zos) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NOCClient c : clients.values()) {
            // Every client that is not a NOCMaster is written as SLAVE, so readNTS reads it back
            // as a NOCSlave.
            sb.append(c instanceof NOCMaster ? MASTER : SLAVE).append(' ').append(c.getName()).append('\n');
        }
        zos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes the sites of the clients as an NCR entry ("site name" per line); the NOC design
     * must be routed.
     * @param zos The zip stream, with the entry already opened; it stays open.
     * @throws IOException If the stream cannot be written.
     */
    public void writeNCR(ZipArchiveOutputStream zos) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (NOCClient c : clients.values()) {
            // The site name comes first and the client name last, the layout that readNCR splits
            // at its first space.
            sb.append(c.getSite().getName()).append(' ').append(c.getName()).append('\n');
        }
        zos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
