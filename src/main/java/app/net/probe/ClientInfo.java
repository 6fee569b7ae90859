/*
 * Holds a client record of identifiers, a list of entries, title and description text, three
 * integer codes, a token and a string map, each encoded under a fixed tag from 0 to 9 through the
 * Jce streams. writeTo emits the tags in ascending order and skips null optional strings and a
 * null map. readFrom reads the same tags back, with tags 0 to 2 required and the rest optional.
 */
package app.net.probe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ClientInfo extends JceStruct
{
    public ClientInfo()
    {
    }

    /**
     * Parameter names do not line up with fields: flag is stored in level and bizType in flag, so
     * callers must pass them in this order to reach tags 6 and 7.
     */
    public ClientInfo(String appID, String userID, ArrayList log, String title, String desc, int type, int flag, int bizType, String token, Map extrainfo)
    {
        this.appId = appID;
        this.userId = userID;
        this.items = log;
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.level = flag;
        this.flag = bizType;
        this.token = token;
        this.extras = extrainfo;
    }

    @Override
    public final void readFrom(JceInputStream _is)
    {
        appId = _is.read(0, true);
        userId = _is.read(1, true);
        // The static sample list, created once with a single empty string, is handed to the read
        // as the shape for tag 2 and is shared by every instance.
        if (cache_items == null)
        {
            cache_items = new ArrayList();
            cache_items.add("");
        }
        items = (ArrayList) _is.read(cache_items, 2, true);
        title = _is.read(3, false);
        desc = _is.read(4, false);
        // For the optional integer tags the field's current value is passed in alongside the tag.
        type = _is.read(type, 5, false);
        level = _is.read(level, 6, false);
        flag = _is.read(flag, 7, false);
        token = _is.read(8, false);
        if (cache_extras == null)
        {
            // The shared sample map, with one empty-string key and value, gives the shape for tag
            // 9.
            cache_extras = new HashMap();
            cache_extras.put("", "");
        }
        extras = (Map) _is.read(cache_extras, 9, false);
    }

    @Override
    public final void writeTo(JceOutputStream _os)
    {
        _os.write(appId, 0);
        _os.write(userId, 1);
        // items is written even when null, while the reader treats tag 2 as required.
        _os.write(items, 2);
        if (title != null)
        {
            _os.write(title, 3);
        }
        if (desc != null)
        {
            _os.write(desc, 4);
        }
        _os.write(type, 5);
        _os.write(level, 6);
        _os.write(flag, 7);
        if (token != null)
        {
            _os.write(token, 8);
        }
        if (extras != null)
        {
            _os.write(extras, 9);
        }
    }

    private String appId = "";
    // 用户ID
    private String userId = "";
    private ArrayList items = null;
    // 标题
    private String title = "";
    // 描述
    private String desc = "";
    private int type = 0;
    private int level = 0;
    // 扩展标志
    private int flag = 0;
    private String token = "";
    // 扩展信息
    private Map extras = null;

    private static ArrayList cache_items;

    private static Map cache_extras;
}
