/*
 * Builds the ordered list of addresses to try for one request's host. If maxCount is zero, useApn
 * is false, NetworkInfo.disabled is set, or no config store or host entry exists, the list holds
 * only the request's default address. Otherwise it takes up to maxCount stored candidates, the
 * preferred address unless it is already among them, and the default address. The entry's APN name
 * decides the order.
 */
package app.net.probe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProbeServerList
{
    public ServerAddress preferred;

    public String apnName;

    public List candidates = new ArrayList();

    public ProbeServerList(ProbeRequest request)
    {
        // 不使用自建IP策略时，仅使用默认地址
        if ((request.maxCount == 0) ||
            (!request.useApn) ||
            (NetworkInfo.disabled))
        {
            candidates.add(defaultServer(request));
            return;
        }

        // 读取自建IP列表
        ServerConfigStore config = ConfigManager.getServerConfigStore();
        if (config == null)
        {
            candidates.add(defaultServer(request));
            return;
        }
        ServerConfig.ServerEntry entry = config.getEntry(request.host);
        if (entry == null)
        {
            candidates.add(defaultServer(request));
            return;
        }

        preferred = entry.preferred;
        // A missing candidate list becomes an empty one, so the later size check, scan and addAll
        // need no null handling.
        List entryCandidates = (entry.candidates != null) ? entry.candidates : new ArrayList();
        apnName = entry.apnName;

        // IP最多取前maxCount个
        if ((entryCandidates != null) && (entryCandidates.size() > request.maxCount))
        {
            entryCandidates = entryCandidates.subList(0, request.maxCount);
        }

        // prefer is true when the preferred address already appears among the kept candidates,
        // which keeps it from being added twice.
        boolean prefer = containsServer(entryCandidates, preferred);
        // With no APN name, or one containing the marker, the order is preferred, default, then
        // stored candidates. Otherwise the stored candidates come first, then preferred, then
        // default.
        if ((apnName == null) || apnName.contains(bottomMarker))
        {
            if ((preferred != null) && (!prefer))
            {
                this.candidates.add(preferred);
            }
            this.candidates.add(defaultServer(request));
            this.candidates.addAll(entryCandidates);
        }
        else
        {
            this.candidates.addAll(entryCandidates);
            if ((preferred != null) && (!prefer))
            {
                this.candidates.add(preferred);
            }
            this.candidates.add(defaultServer(request));
        }
    }

    /**
     * Builds the default address from the request host and its first port, or port -1 when no port
     * array is given. A non-null array must hold at least one entry.
     */
    private static ServerAddress defaultServer(ProbeRequest request)
    {
        if (request.ports != null)
        {
            return new ServerAddress(request.host, request.ports[0]);
        }
        return new ServerAddress(request.host, -1);
    }

    /**
     * Scans the list with ServerAddress.matches against each element and returns false for an
     * empty list.
     */
    private static boolean containsServer(List list, ServerAddress server)
    {
        for (Iterator iter = list.iterator(); iter.hasNext(); )
        {
            ServerAddress address = (ServerAddress) iter.next();
            if (address.matches(server))
            {
                return true;
            }
        }
        return false;
    }

    // APN名为空或含此标记时，自建IP排在首选地址和默认地址之后
    private static String bottomMarker = "bott";
}
