/*
 * Holds the API base address and the relative endpoint paths as string constants, grouped by
 * feature. The groups cover account, user, space, message, washroom, home, device, consumption and
 * cleaner lists. No path starts with a slash, so each resolves under the base URL's api/ segment.
 */
package com.common.http.url;

public class ApiUrl {
    /**
     * RetrofitManager repeats this address rather than reading it here, so a host change has to be
     * made in both places.
     */
    public final static String API_HOST_URL = "https://w2.iot.example/api/"; //api地址
    /**
     * A v2/ prefix puts a path under api/v2/, while unprefixed paths sit directly under api/. For
     * example, ACCOUNT_LOGIN becomes api/v2/Account/Login and USER_INFO becomes
     * api/Member/GetMember.
     */
    public final static String ACCOUNT_LOGIN = "v2/Account/Login"; //登录

    /**
     * A v2 ScreenShow path, separate from ACCOUNT_LOGIN.
     */
    public final static String ACCOUNT_SCREEN_LOGIN = "v2/ScreenShow/WashroomToScreen"; //登录
    //用户信息
    public final static String USER_INFO = "Member/GetMember"; //用户信息
    public final static String USER_MODIFY = "Member/ModifyMember"; //修改用户信息
    public final static String USER_APPLET_HOME = "Home/GetAppletHome"; //获取小程序首页
    public final static String USER_DEVICE = "Member/DeviceCountByMemberId"; //用户空间
    public final static String USER_PUSH_TOKEN = "Member/UploadPushToken"; //更新PushToken
    public final static String USER_FEED = "FeedBack/AddFeedBack"; //反馈

    /**
     * The report and event-handling paths are under v2, unlike the other user paths.
     */
    public final static String USER_REPORT = "v2/ToiletFeedBack/GetFeedBackList";  //意见列表

    public final static String USER_HANDLE_EVENT = "v2/FindWashroom/FeedBack/Handle";  //处理事件


    //空间模块
    public final static String SPACE_ADD = "Space/AddSpace"; //添加空间
    public final static String SPACE_MODIFY = "Space/ModifySpace"; //修改空间
    public final static String SPACE_DEL = "Space/DeleteSpace"; //删除空间
    public final static String SPACE_LIST = "Space/GetSpaceList"; //空间列表
    public final static String SPACE_SUB_LIST = "Space/GetSpaceListAll"; //空间子类型列表
    //消息模块
    public final static String MESSAGE_LIST = "Message/GetMessageList"; //消息列表
    public final static String MESSAGE_MODIFY = "Message/ModifyByIsHandle"; //处理消息
    //洗手间模块
    public final static String WASHROOM_ADD = "WashRoom/AddWashRoom"; //创建洗手间
    public final static String WASHROOM_MODIFY = "WashRoom/ModifyWashRoom"; //修改修改洗手间
    public final static String WASHROOM_DEL = "WashRoom/DeleteWashRoom"; //删除洗手间
    /**
     * WASHROOM_INFO and WASHROOM_DETAIL call different endpoints, GetWashRoomInfo and
     * GetWashRoomDetail.
     */
    public final static String WASHROOM_INFO = "WashRoom/GetWashRoomInfo"; //洗手间详情
    public final static String WASHROOM_POSITION = "WashRoom/GetWashRoomPosition"; //设置洗手间位置
    public final static String WASHROOM_DETAIL = "WashRoom/GetWashRoomDetail"; //洗手间详情

    //首页
    public final static String HOME_LIST = "Home/GetHomeList"; //首页列表
    public final static String HOME_SEARCH = "Home/GetHomeSearch"; //查询

    //设备模块
    public final static String DEVICE_ADD = "Device/AddGatewayDevice"; //添加网关设备
    public final static String DEVICE_MODIFY = "Device/ModifyGatewayDevice"; //修改网关设备
    public final static String DEVICE_DEL = "Device/DeleteGatewayDevice"; //删除网关设备
    public final static String DEVICE_SCAN = "Device/ScanAddDevice"; //扫描添加网关设备
    public final static String DEVICE_LIST = "Device/GetDeviceList"; //设备列表
    public final static String DEVICE_GATE_LIST = "Device/GetGateways"; //网关列表
    /**
     * SendSet is under the GateWayDevice controller, not Device like the paths around it.
     */
    public final static String DEVICE_SEND_SET = "GateWayDevice/SendSet"; //调整设备遮蔽面积接口
    /**
     * The link-info and air-quality paths are under WashRoom, though listed with the device paths.
     */
    public final static String DEVICE_LINK_INFO = "WashRoom/GetLinkageLightDetailAsync"; //获取设备联动信息
    /**
     * LinkableList and the app update check carry the v2 prefix.
     */
    public final static String DEVICE_LINK_LIST = "v2/Device/LinkableList"; //可联动灯
    public final static String DEVICE_PRODUCT = "Device/ProductNaming";  //获取产品命名信息
    public final static String DEVICE_VERIFY = "Device/GetDeviceVerify";// 获取设备验证错误信息接口
    public final static String DEVICE_SET = "Device/GetDeviceSetting";// 获取设备设置信息接口
    public final static String APP_UPDATE = "v2/UpdateManager/UpToDate";  //检测APP更新

    public final static String DEVICE_AIR = "WashRoom/GetDeviceAQIAsync"; // 空气质量
    /**
     * The consumption paths sit under v2/app and have no trailing description.
     */
    public final static String CONSUME_DAY = "v2/app/TodayConsume";
    public final static String CONSUME_CHART = "v2/app/ConsumeSummary";


    /**
     * The cleaner endpoints span the Home, WashRoom and Message controllers, and none has a v2
     * prefix.
     */
    public final static String CLEANER_HOME_LIST = "Home/GetCleanHomeList";
    public final static String CLEANER_ROOM_LIST = "WashRoom/GetCleanWashRoomSelectAsync";
    public final static String CLEANER_SPACE_LIST = "WashRoom/GetAppletWashRoomAsync";
    public final static String CLEANER_CPT_LIST = "WashRoom/GetCleanWashRoomInnerAsync";
    public final static String CLEANER_EVENT_LIST = "WashRoom/GetCleanEventAsync";
    public final static String CLEANER_CPT_INFO = "WashRoom/GetCleanWashRoomInnerDetailsAsync";
    public final static String CLEANER_DEVICE_LIST = "WashRoom/GetCleanDeviceAsync";
    public final static String CLEANER_MESSAGE_LIST = "Message/GetCleanMessage";
}
