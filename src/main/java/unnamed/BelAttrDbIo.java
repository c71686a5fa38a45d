/*
 * Reads and writes per-site BEL attribute records as a sequence of length-delimited protobuf
 * messages. The layout is a database header, then a sites header carrying a site count, then for
 * each site a marker and a content message with site name, site type and element count. Each
 * element follows with its attribute count, and each attribute with its name, value and net name.
 * save produces this layout from a map of site configurations and load walks it back into a design
 * using those counts, so every count written must match the records that follow it. Each method
 * builds its own DelimitedProtoIo, so nothing is kept between calls.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.ellarel.rapidwright.design.BELAttr;
import com.ellarel.rapidwright.design.Design;
import com.ellarel.rapidwright.design.Net;
import com.ellarel.rapidwright.design.SiteConfig;
import com.ellarel.rapidwright.device.BEL;
import com.ellarel.rapidwright.device.Device;
import com.ellarel.rapidwright.device.Site;
import com.ellarel.rapidwright.device.SiteTypeEnum;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.util.Map;

public final class BelAttrDbIo {
    private Map<Long, String> leafNames;

    private Map<Long, String> netNames;

    /**
     * Returns false without throwing when the device is missing, the header is rejected, or a site
     * or BEL name is not in the device; attributes already added to design by earlier records stay
     * there. Framing errors from DelimitedProtoIo are thrown as RuntimeException instead.
     */
    public static boolean load(BufferedInputStream stream, Design design) {
        DelimitedProtoIo delimitedProtoIo = new DelimitedProtoIo();
        Device device = design.getDevice();
        if (device == null) return false;
        HdplBelAttrDbProto.HdplBelAttrDbHeader header = delimitedProtoIo.readMessage(stream, HdplBelAttrDbProto.HdplBelAttrDbHeader.getDefaultInstance());
        // A header that fails to parse comes back as the default instance, whose magic tag is 0,
        // so this check also rejects a corrupt header.
        if (header.getMagicTag() != 0xfeedbee1) {
            System.err.println("ERROR: failed to read BELAttrDB from DCP, skipping.");
            return false;
        }
        // Only versions up to 1, the version save writes, are read.
        if (1 < header.getVersion()) {
            System.err.println("ERROR: This version of BELAttrDB is newer than supported, skipping.");
            return false;
        }
        HdplBelAttrDbProto.HdplBelAttrSitesHeader headerSites = delimitedProtoIo.readMessage(stream, HdplBelAttrDbProto.HdplBelAttrSitesHeader.getDefaultInstance());
        for (int i = 0; i < headerSites.getNumSitesWritten(); i++) {
            // Each site record is preceded by a marker value
            XdefReader.readAndCheck(delimitedProtoIo, stream, 0xfeedbee2);
            HdplBelAttrDbProto.HdplBelAttrContent content = delimitedProtoIo.readMessage(stream, HdplBelAttrDbProto.HdplBelAttrContent.getDefaultInstance());
            Site site = device.getSite(content.getSiteName().toStringUtf8());
            if (site == null) {
                System.err.println("ERROR: Couldn't find site " + content.getSiteName().toStringUtf8() + " in device while parsing BELAttrDB.");
                return false;
            }
            // SiteTypeEnum.valueOf throws IllegalArgumentException for an unknown name rather than
            // returning null, so an unrecognized site type escapes as an exception instead of a
            // false result.
            SiteTypeEnum ste = SiteTypeEnum.valueOf(content.getSiteTypeName().toStringUtf8());
            for (int belIndex = 0; belIndex < content.getNumElements(); belIndex++) {
                HdplBelAttrDbProto.HdplBelAttrElement belElem = delimitedProtoIo.readMessage(stream, HdplBelAttrDbProto.HdplBelAttrElement.getDefaultInstance());
                // BELs are looked up by site type and element name, so the site name serves only
                // to find the Site.
                BEL bel = device.getBEL(ste, belElem.getElementName().toStringUtf8());
                if (bel == null) {
                    System.err.println("ERROR: Couldn't find bel " + belElem.getElementName().toStringUtf8() + " on site " + content.getSiteName().toStringUtf8() + " in device while parsing BELAttrDB.");
                    return false;
                }
                for (int attrIndex = 0; attrIndex < belElem.getNumAttrs(); attrIndex++) {
                    HdplBelAttrDbProto.HdplBelAttrData attrData = delimitedProtoIo.readMessage(stream, HdplBelAttrDbProto.HdplBelAttrData.getDefaultInstance());
                    String attrName = attrData.getAttrName().toStringUtf8();
                    String attrValue = attrData.getAttrValue().toStringUtf8();
                    String netName = attrData.getNetName().toStringUtf8();
                    Net net = design.getNet(netName);
                    // An empty net name is how save writes an attribute with no net, so when the
                    // lookup finds nothing it is added with a null net. A non-empty name that
                    // matches neither itself nor its parent net gets a new Net under the original
                    // name.
                    if (net == null) {
                        if (!netName.isEmpty()) {
                            // Try parent net for expanded bus name
                            net = design.getNet(design.getNetlist().getParentNetName(netName));
                            if (net == null) {
                                net = new Net(netName);
                                design.addNet(net);
                            }
                        }
                    }
                    design.addBELAttr(net, site, ste, bel, attrName, attrValue);
                }
            }
        }
        return true;
    }

    /**
     * Writes the database for every entry of siteConfigMap in the map's iteration order; an I/O
     * failure in any message is thrown as RuntimeException by writeMessage. The version and magic
     * tag set here are the ones load checks.
     */
    public static void save(OutputStream stream, Map<Site, SiteConfig> siteConfigMap) {
        DelimitedProtoIo delimitedProtoIo = new DelimitedProtoIo();
        HdplBelAttrDbProto.HdplBelAttrDbHeader.HdplBelAttrDbHeaderBuilder headerBuilder = HdplBelAttrDbProto.HdplBelAttrDbHeader.newBuilder();
        headerBuilder.setVersion(1);
        headerBuilder.setMagicTag(0xfeedbee1);
        headerBuilder.setHeader(ByteString.copyFromUtf8("Acme BelAttr Database, Copyright 2019 All rights reserved."));
        delimitedProtoIo.writeMessage(stream, headerBuilder.build());
        HdplBelAttrDbProto.HdplBelAttrSitesHeader.HdplBelAttrSitesHeaderBuilder headerSitesBuilder = HdplBelAttrDbProto.HdplBelAttrSitesHeader.newBuilder();
        headerSitesBuilder.setNumSitesWritten(siteConfigMap.size());
        delimitedProtoIo.writeMessage(stream, headerSitesBuilder.build());
        for (Map.Entry<Site, SiteConfig> config : siteConfigMap.entrySet()) {
            // Written before each site record, at the position where load checks its marker with
            // readAndCheck.
            XdefWriter.writeHeader(stream);
            Site site = config.getKey();
            HdplBelAttrDbProto.HdplBelAttrContent.HdplBelAttrContentBuilder contentBuilder = HdplBelAttrDbProto.HdplBelAttrContent.newBuilder();
            contentBuilder.setSiteName(ByteString.copyFromUtf8(site.getName()));
            SiteConfig sc = config.getValue();
            contentBuilder.setSiteTypeName(ByteString.copyFromUtf8(sc.getSiteTypeEnum().name()));
            // The element count is the number of BELs with attributes in this site config, which
            // load uses to know how many element messages follow.
            contentBuilder.setNumElements(sc.getBELAttributes().size());
            delimitedProtoIo.writeMessage(stream, contentBuilder.build());
            for (Map.Entry<BEL, Map<String, BELAttr>> belAttr : sc.getBELAttributes().entrySet()) {
                HdplBelAttrDbProto.HdplBelAttrElement.HdplBelAttrElementBuilder belBuilder = HdplBelAttrDbProto.HdplBelAttrElement.newBuilder();
                belBuilder.setElementName(ByteString.copyFromUtf8(belAttr.getKey().getName()));
                belBuilder.setNumAttrs(belAttr.getValue().size());
                delimitedProtoIo.writeMessage(stream, belBuilder.build());
                for (BELAttr attr : belAttr.getValue().values()) {
                    HdplBelAttrDbProto.HdplBelAttrData.HdplBelAttrDataBuilder dataBuilder = HdplBelAttrDbProto.HdplBelAttrData.newBuilder();
                    dataBuilder.setAttrName(ByteString.copyFromUtf8(attr.getName()));
                    dataBuilder.setAttrValue(ByteString.copyFromUtf8(attr.getValue()));
                    // A missing net is written as an empty name, which load maps back to a null
                    // net when no net of that name exists.
                    dataBuilder.setNetName(ByteString.copyFromUtf8(attr.getNet() == null ? "" : attr.getNet().getName()));
                    delimitedProtoIo.writeMessage(stream, dataBuilder.build());
                }
            }
        }
    }

    final public Map<Long, String> getLeafNames() {
        return leafNames;
    }

    final public void setLeafNames(Map<Long, String> leafNames) {
        this.leafNames = leafNames;
    }

    final public Map<Long, String> getNetNames() {
        return netNames;
    }

    final public void setNetNames(Map<Long, String> netNames) {
        this.netNames = netNames;
    }
}
