/*
 * Equality is ordered: (a, b) differs from (b, a), and null nodes compare through Objects.equals.
 * Since the setters change the hash, a pair must not be modified while it is a key in a hash map
 * or set.
 */
package unnamed;

import com.ellarel.rapidwright.device.Node;

import java.util.Objects;

/**
 * Two nodes, either may be null, usable as a map key: pairs are equal when both nodes are.
 */
public final class NodePair {
    private Node first;

    private Node second;

    /**
     * Both nodes start null, and all such pairs are equal.
     */
    public NodePair() {
    }

    public NodePair(Node first, Node second) {
        this.first = first;
        this.second = second;
    }

    public Node getFirst() {
        return first;
    }

    public void setFirst(Node first) {
        this.first = first;
    }

    public Node getSecond() {
        return second;
    }

    public void setSecond(Node second) {
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NodePair && Objects.equals(((NodePair) o).first, first)
                && Objects.equals(((NodePair) o).second, second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
