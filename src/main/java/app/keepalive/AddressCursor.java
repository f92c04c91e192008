/*
 * Walks a list of address groups in order, holding a group index and an address index inside that
 * group's address list. advance steps to the next address and rolls over into the next group.
 * hasCurrent reports whether the group index still lies inside the list, and findAddress moves the
 * cursor onto a given address. addressGroups must be assigned before any method other than reset
 * is called.
 */
package app.keepalive;

import java.net.SocketAddress;
import java.util.List;

public final class AddressCursor {
    public int addressIndex;
    public List addressGroups;
    public int groupIndex;

    public void reset() {
        groupIndex = 0;
        addressIndex = 0;
    }

    /**
     * Throws once advance has moved the group index past the last group, so callers check
     * hasCurrent first.
     */
    public SocketAddress currentAddress() {
        if (hasCurrent()) {
            return (SocketAddress) ((core.AddressGroup) addressGroups.get(groupIndex)).addresses.get(addressIndex);
        }
        throw new IllegalStateException("Index is past the end of the address group list");
    }

    /**
     * For groups of sizes 2 and 1, a cursor at (0,1) moves to (1,0) and returns true, while a
     * cursor at (1,0) moves to (2,0) and returns false, leaving hasCurrent false.
     */
    public boolean advance() {
        if (!hasCurrent()) {
            return false;
        }
        core.AddressGroup group = (core.AddressGroup) addressGroups.get(groupIndex);
        int i = addressIndex + 1;
        addressIndex = i;
        if (i >= group.addresses.size()) {
            int i2 = groupIndex + 1;
            groupIndex = i2;
            addressIndex = 0;
            if (i2 >= addressGroups.size()) {
                return false;
            }
            return true;
        }
        return true;
    }

    public boolean hasCurrent() {
        return groupIndex < addressGroups.size();
    }

    /**
     * The first match in group order wins; if the address is not found, both indices are left
     * unchanged.
     */
    public boolean findAddress(SocketAddress socketAddress) {
        for (int i = 0; i < addressGroups.size(); i++) {
            int indexOf = ((core.AddressGroup) addressGroups.get(i)).addresses.indexOf(socketAddress);
            if (indexOf != -1) {
                groupIndex = i;
                addressIndex = indexOf;
                return true;
            }
        }
        return false;
    }
}
