/*
 * Holds the shared string constants: the endpoint path names for the SDK's server calls, the
 * Android resource type names grouped in Resouce, a client key and the SDK version string.
 */
package com.ky.com.usdk;

public class Constant {
    public static final String URL_QURERY_ORDER = "checkorder";

    /**
     * These type names match Android resource folder names and are used when a resource id is
     * looked up by its name instead of through the generated R class.
     */
    public final class Resouce {
        public static final String STRING = "string";
        public static final String COLOR = "color";
        public static final String DRAWABLE = "drawable";
        public static final String LAYOUT = "layout";
        public static final String STYLE = "style";
        public static final String ID = "id";
    }

    // 游戏角色上传接口
    public static final String URL_ROLE_UPDATE = "role";

    /**
     * The fields from here on are not final, unlike URL_QURERY_ORDER and URL_ROLE_UPDATE above, so
     * code can reassign them at runtime.
     */
    public static String URL_CRASH = "crash";
    // 登陆校验接口
    public static String URL_LOGIN = "login";
    public static String URL_LOGOUT = "logout";
    // 初始化游戏配置接口
    public static String URL_INIT = "init";
    // 用户首次安装游戏数据接口
    public static String URL_INSTALL = "install";
    // 获取公告接口
    public static String URL_NOTICE = "notice";
    // 支付CP服务器创建订单
    public static String URL_PAY = "order";
    // 模拟器上报接口
    public static String URL_SIMPACK = "simulator";
    // 手机设备数据上报接口
    public static String URL_PACKCOL = "device_pkg";
    // 热更新检测接口
    public static String URL_GAMEUPDATE = "update";
    // 访问是否进行fcm防沉迷用户实名认证查询接口
    public static String URL_AUTH_QUERY = "auth_query";
    // fcm防沉迷用户实名认证验证接口
    public static String URL_AUTH_CHECK = "auth_check";

    public static String CLIENTKEY = "12345678";

    // 设置sdk版本号
    public static String SDK_VERS = "400";
}
