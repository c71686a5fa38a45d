/*
 * Works on a design's physical routing at two levels. Inside a site, getRoutedSitePin searches BEL
 * pins and used site PIPs breadth-first from a cell pin until it meets a site pin, and
 * resolveNetNameFromSiteWire maps a site wire back to a net through the logical netlist. Between
 * sites, unroutePins indexes a net's PIPs by start and end node and removes the chains that served
 * only the given pins. generateReadableEDIF stands apart: it writes a Tcl script beside the
 * output, runs the external tool on it and deletes the script whatever the outcome.
 */
package com.ellarel.rapidwright.design;

import com.ellarel.rapidwright.device.BELPin;
import com.ellarel.rapidwright.device.Node;
import com.ellarel.rapidwright.device.PIP;
import com.ellarel.rapidwright.device.SitePIP;
import com.ellarel.rapidwright.edif.EDIFHierCellInst;
import com.ellarel.rapidwright.edif.EDIFNetlist;
import com.ellarel.rapidwright.edif.EDIFPortInst;
import com.ellarel.rapidwright.util.FileTools;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Design-level helpers: site routing queries, partial unrouting of nets and generating a
 * readable EDIF netlist for a checkpoint.
 */
public class DesignTools {

    /**
     * Finds the site pin through which a net reaches a cell's pin, following the site wires that
     * carry the net and the used site PIPs of routing BELs.
     * @param cell A placed cell.
     * @param net The net on the site wire of the cell's pin.
     * @param logicalPin The logical pin of the cell, mapped to a pin of its BEL.
     * @return The site pin name, or null if no site pin is reached.
     */
    public static String getRoutedSitePin(Cell cell, Net net, String logicalPin) {
        SiteInst si = cell.getSiteInst();
        Deque<BELPin> queue = new ArrayDeque<>();
        Set<BELPin> visited = new HashSet<>();
        // The search starts at the BEL pin the logical pin maps to; every pin queued afterwards
        // lies on a site wire that carries net.
        queue.add(cell.getBEL().getPin(cell.getPhysicalPinMapping(logicalPin)));
        while (!queue.isEmpty()) {
            BELPin pin = queue.poll();
            // Site PIPs can lead back to a pin already seen, so the visited set expands each pin
            // at most once and keeps the search from cycling.
            if (!visited.add(pin)) continue;
            String sitePin = pin.getConnectedSitePinName();
            // The first pin with a site pin ends the search, so when several site pins are
            // reachable, the one nearest in breadth-first order is returned.
            if (sitePin != null) {
                return sitePin;
            }
            if (pin.isInput()) {
                // Back through the routing BEL driving this wire
                BELPin source = pin.getSourcePin();
                // A wire with no source pin, or one whose driving BEL has no used site PIP, is a
                // dead end in the upstream direction.
                SitePIP pip = source == null ? null : si.getUsedSitePIP(source);
                // The step is taken only if the PIP's input wire carries the same net, which keeps
                // the search on this net's wiring.
                if (pip != null && net.equals(si.getNetFromSiteWire(pip.getInputPin().getSiteWireName()))) {
                    queue.add(pip.getInputPin());
                }
            } else {
                // Forward through the routing BELs this wire feeds
                for (BELPin load : pin.getSiteConns()) {
                    SitePIP pip = si.getUsedSitePIP(load);
                    // A used site PIP may start at another input of the same BEL, so its input pin
                    // must equal load; its output wire must also carry net before the search moves
                    // on.
                    if (pip != null && pip.getInputPin().equals(load)
                            && net.equals(si.getNetFromSiteWire(pip.getOutputPin().getSiteWireName()))) {
                        queue.add(pip.getOutputPin());
                    }
                }
            }
        }
        // Reached when no pin on the net's wiring inside the site has a site pin.
        return null;
    }

    /**
     * Gets the name of the physical net that the logical netlist puts on a site wire: the net
     * of the first logical cell pin mapped to a BEL pin on the wire.
     * @param si The site instance.
     * @param siteWireIndex The site wire.
     * @return The net name, or null if no mapped cell pin on the wire resolves to a net of the
     *         design.
     */
    public static String resolveNetNameFromSiteWire(SiteInst si, int siteWireIndex) {
        Design design = si.getDesign();
        EDIFNetlist netlist = design == null ? null : design.getNetlist();
        // Without a design or netlist there is nothing to resolve against, so null is returned
        // before any pin is looked at.
        if (netlist == null) {
            return null;
        }
        // Pins are tried in the order getSiteWirePins gives them, and the first one that resolves
        // to a net decides the result.
        for (BELPin pin : si.getSiteWirePins(siteWireIndex)) {
            Cell cell = si.getCell(pin.getBEL());
            // Empty BELs and routethru cells are passed over.
            if (cell == null || cell.isRoutethru()) continue;
            String logicalPin = cell.getLogicalPinMapping(pin.getName());
            EDIFHierCellInst inst = cell.getEDIFHierCellInst();
            // A BEL pin with no logical mapping, or a cell with no EDIF instance, gives no port
            // instance, and the loop moves on to the next pin.
            EDIFPortInst portInst = logicalPin == null || inst == null ? null : inst.getInst().getPortInst(logicalPin);
            if (portInst == null) continue;
            // The cell's parent hierarchical instance name is passed so that the port instance is
            // resolved in the context of that instance.
            Net net = netlist.getPhysicalNetFromPin(cell.getParentHierarchicalInstName(), portInst, design);
            if (net != null) {
                return net.getName();
            }
        }
        return null;
    }

    /**
     * Removes the routing of a net that served only the given pins: for a sink, the PIPs from its
     * node back up to the first node that still drives other routing or another pin of the net;
     * for a source, the PIPs it alone drives. The pins are marked unrouted; they stay on the net.
     * @param net The net.
     * @param pins Pins of the net whose routing is to be removed.
     */
    public static void unroutePins(Net net, List<SitePinInst> pins) {
        List<PIP> pips = net.getPIPs();
        // downhill maps a node to the PIPs starting at it, uphill to the PIPs ending at it;
        // together they let the walk go either way through the routing.
        Map<Node, List<PIP>> downhill = new HashMap<>();
        Map<Node, List<PIP>> uphill = new HashMap<>();
        if (pips != null) {
            for (PIP p : pips) {
                downhill.computeIfAbsent(p.getStartNode(), (k) -> new ArrayList<>()).add(p);
                uphill.computeIfAbsent(p.getEndNode(), (k) -> new ArrayList<>()).add(p);
            }
        }
        // Nodes of the pins that keep their routing
        Set<SitePinInst> removedPins = new HashSet<>(pins);
        Set<Node> keptNodes = new HashSet<>();
        for (SitePinInst spi : net.getPins()) {
            // Nodes of the pins being removed are left out so their routing can go. Every other
            // pin's node is a point past which nothing is removed.
            Node n = removedPins.contains(spi) ? null : spi.getConnectedNode();
            if (n != null) keptNodes.add(n);
        }
        Set<PIP> toRemove = new HashSet<>();
        Deque<Node> stack = new ArrayDeque<>();
        for (SitePinInst spi : pins) {
            // Every given pin is marked unrouted, including pins with no node or with a node a
            // kept pin still uses; for those two cases no PIPs are removed.
            spi.setRouted(false);
            Node node = spi.getConnectedNode();
            // A pin listed twice is walked twice, but the second time its PIPs are already in
            // toRemove, so add returns false and nothing more is pushed.
            if (node == null || keptNodes.contains(node)) continue;
            stack.push(node);
            while (!stack.isEmpty()) {
                Node n = stack.pop();
                if (spi.isOutPin()) {
                    // Downstream, as far as nodes are driven only by removed PIPs
                    for (PIP p : downhill.getOrDefault(n, Collections.emptyList())) {
                        Node end = p.getEndNode();
                        // A downstream PIP is always removed. Its end node is followed only if no
                        // kept pin sits there and every PIP driving that node is already removed,
                        // so a node also driven from another branch stops the walk.
                        if (toRemove.add(p) && !keptNodes.contains(end) && toRemove.containsAll(uphill.get(end))) {
                            stack.push(end);
                        }
                    }
                } else if (!keptNodes.contains(n) && toRemove.containsAll(downhill.getOrDefault(n, Collections.emptyList()))) {
                    // Upstream, while the node feeds nothing else
                    for (PIP p : uphill.getOrDefault(n, Collections.emptyList())) {
                        if (toRemove.add(p)) {
                            stack.push(p.getStartNode());
                        }
                    }
                }
            }
        }
        if (!toRemove.isEmpty()) {
            // toRemove can be non-empty only when pips was non-null, so removeIf never runs on a
            // null list; it edits the list that getPIPs returned.
            pips.removeIf(toRemove::contains);
        }
    }

    /**
     * Has the vendor tool write a readable EDIF netlist of a checkpoint: a Tcl script that opens
     * the checkpoint and writes its EDIF is run in batch mode with the tool found on the PATH.
     * @param dcp The checkpoint.
     * @param edif The EDIF file to write, or null for the checkpoint's path with the extension
     *        .edf.
     * @return The EDIF file written.
     * @throws RuntimeException If the tool fails or writes no file.
     */
    public static Path generateReadableEDIF(Path dcp, Path edif) {
        Path edf = edif != null ? edif : FileTools.replaceExtension(dcp, ".edf");
        // The script is named after the output file and placed beside it, so for out.edf it
        // becomes out_write_edif.tcl.
        Path script = FileTools.replaceExtension(edf, "_write_edif.tcl");
        int exitCode;
        try {
            // The paths are made absolute and wrapped in braces, so Tcl takes them literally,
            // spaces included, whatever the tool's working directory. The final exit ends the
            // batch session.
            Files.write(script, List.of(
                    "open_checkpoint {" + dcp.toAbsolutePath() + "}",
                    "write_edif -force {" + edf.toAbsolutePath() + "}",
                    "exit"));
            // The exit code returned here and the existence check on the file below together
            // decide success.
            exitCode = FileTools.runCommand("vivado -mode batch -source " + script.toAbsolutePath(), true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            // The finally block deletes the script whether the run succeeded, failed or threw.
            FileTools.deleteFile(script.toString());
        }
        // A zero exit code is not enough on its own; the EDIF file must also exist, or the call
        // throws.
        if (exitCode != 0 || !Files.exists(edf)) {
            throw new RuntimeException("ERROR: Generating the EDIF " + edf + " of " + dcp + " failed (exit code " + exitCode + ").");
        }
        return edf;
    }
}
