package com.evteria.game.sdk.protocol;

import com.evteria.game.sdk.ResourceManager;

/**
 * 协议参数键名常量池。
 * <p>
 * 所有请求/响应中的JSON字段名统一在此管理。
 * </p>
 */
public final class ProtocolKeys {

    /**
     * Every key is filled once at class load. None is final, so any reassignment changes what all
     * later requests send.
     */
    public static String paramKeyAs;
    public static String paramKeyAt;
    public static String paramKeyAu;
    public static String paramKeyA;
    public static String paramKeyB;
    public static String paramKeyC;
    public static String paramKeyD;
    public static String paramKeyE;
    public static String serviceToken;
    public static String paramKeyG;
    public static String userId;
    public static String paramKeyI;
    public static String paramKeyJ;
    public static String paramKeyK;
    public static String paramKeyL;
    public static String paramKeyM;
    public static String paramKeyN;
    public static String paramKeyO;
    public static String paramKeyP;
    public static String channelId;
    public static String paramKeyR;
    public static String paramKeyS;
    public static String paramKeyT;
    public static String paramKeyU;
    public static String paramKeyV;
    public static String paramKeyX;
    public static String paramKeyY;
    public static String paramKeyZ;
    public static String paramKeyCapA;
    public static String paramKeyCapB;
    public static String userInfoKey;
    public static String paramKeyCapE;
    public static String paramKeyCapF;
    public static String paramKeyCapG;
    public static String paramKeyCapH;
    public static String paramKeyCapI;
    public static String nonce;
    public static String paramKeyCapK;
    public static String paramKeyCapL;
    public static String paramKeyCapM;
    public static String paramKeyCapN;
    public static String paramKeyCapO;
    public static String paramKeyCapP;
    public static String paramKeyCapQ;
    public static String paramKeyCapD;
    public static String paramKeyW;
    public static String paramKeyCapR;
    public static String paramKeyCapS;
    public static String paramKeyCapT;
    public static String paramKeyCapU;
    public static String paramKeyCapV;
    public static String paramKeyCapX;
    public static String paramKeyCapY;
    public static String timestamp;
    public static String paramKeyAb;
    public static String paramKeyAc;
    public static String paramKeyAd;
    public static String paramKeyAf;
    public static String paramKeyAe;
    public static String paramKeyAg;
    public static String paramKeyAh;
    public static String paramKeyAi;
    public static String paramKeyAj;
    public static String paramKeyAk;
    public static String paramKeyAl;
    public static String paramKeyCapW;
    public static String paramKeyAm;
    public static String paramKeyAo;
    public static String paramKeyAn;
    public static String paramKeyAq;
    public static String uid;
    public static String deviceId;
    public static String serialNumber;
    public static String deviceIdentity;
    public static String paramKeyAy;
    public static String paramKeyAz;
    public static String simSerial;
    public static String paramKeyCapZ;
    public static String paramKeyAp;
    static{
        // All keys come from ResourceManager at class load. If a lookup throws here, class
        // initialization fails, and every later use of ProtocolKeys throws NoClassDefFoundError.
        // No key depends on another, so assignment order does not matter. serviceToken, userId,
        // channelId, userInfoKey, nonce, timestamp, uid, deviceId, serialNumber, deviceIdentity
        // and simSerial are read by the request and response classes. Changing their ids changes
        // the wire names of those parameters.
        ResourceManager rm = ResourceManager.getInstance();
        paramKeyAs = rm.getString(-1525754629);
        paramKeyAt = rm.getString(1068028724);
        paramKeyAu = rm.getString(-1034625681);
        paramKeyA = rm.getString(-1610956943);
        paramKeyB = rm.getString(-1941246111);
        paramKeyC = rm.getString(-1941089645);
        paramKeyD = rm.getString(384538301);
        paramKeyE = rm.getString(1998266182);
        serviceToken = rm.getString(836924875);
        paramKeyG = rm.getString(110064660);
        userId = rm.getString(110074373);
        paramKeyI = rm.getString(573252363);
        paramKeyJ = rm.getString(-533703617);
        paramKeyK = rm.getString(-1788232687);
        paramKeyL = rm.getString(-1787918161);
        paramKeyM = rm.getString(-882817610);
        paramKeyN = rm.getString(-1597542344);
        paramKeyO = rm.getString(-883171460);
        paramKeyP = rm.getString(-638322351);
        channelId = rm.getString(1979862867);
        paramKeyR = rm.getString(1401898308);
        paramKeyS = rm.getString(1779750902);
        paramKeyT = rm.getString(-902599512);
        paramKeyU = rm.getString(-167040458);
        paramKeyV = rm.getString(-1612086831);
        paramKeyX = rm.getString(159532092);
        paramKeyY = rm.getString(1939794974);
        paramKeyZ = rm.getString(-382896356);
        paramKeyCapA = rm.getString(2015792137);
        paramKeyCapB = rm.getString(-899838594);
        userInfoKey = rm.getString(-882651978);
        paramKeyCapE = rm.getString(650527346);
        paramKeyCapF = rm.getString(1773032030);
        paramKeyCapG = rm.getString(904395121);
        paramKeyCapH = rm.getString(1643403004);
        paramKeyCapI = rm.getString(-13226490);
        nonce = rm.getString(-1599793967);
        paramKeyCapK = rm.getString(31595417);
        paramKeyCapL = rm.getString(1657104101);
        paramKeyCapM = rm.getString(-1908296158);
        paramKeyCapN = rm.getString(1016243663);
        paramKeyCapO = rm.getString(110074660);
        paramKeyCapP = rm.getString(749934856);
        paramKeyCapQ = rm.getString(1382771929);
        paramKeyCapD = rm.getString(-882899708);
        paramKeyW = rm.getString(64751377);
        paramKeyCapR = rm.getString(779183306);
        paramKeyCapS = rm.getString(985864130);
        paramKeyCapT = rm.getString(-364142935);
        paramKeyCapU = rm.getString(83824865);
        paramKeyCapV = rm.getString(-1243907975);
        paramKeyCapX = ResourceManager.getInstance().getString(-1956766558);
        paramKeyCapY = ResourceManager.getInstance().getString(-1722660881);
        timestamp = ResourceManager.getInstance().getString(-1598983068);
        paramKeyAb = ResourceManager.getInstance().getString(1667559431);
        paramKeyAc = ResourceManager.getInstance().getString(-964873599);
        paramKeyAd = ResourceManager.getInstance().getString(301104281);
        paramKeyAf = ResourceManager.getInstance().getString(2087908935);
        paramKeyAe = ResourceManager.getInstance().getString(1564729745);
        paramKeyAg = ResourceManager.getInstance().getString(1951996714);
        paramKeyAh = ResourceManager.getInstance().getString(-876277524);
        paramKeyAi = ResourceManager.getInstance().getString(110066685);
        paramKeyAj = ResourceManager.getInstance().getString(-1159521319);
        paramKeyAk = ResourceManager.getInstance().getString(1878380065);
        paramKeyAl = ResourceManager.getInstance().getString(-883245421);
        paramKeyCapW = ResourceManager.getInstance().getString(-1243687054);
        paramKeyAm = ResourceManager.getInstance().getString(-1153739906);
        paramKeyAo = ResourceManager.getInstance().getString(264494803);
        paramKeyAn = ResourceManager.getInstance().getString(-1339093171);
        paramKeyAq = ResourceManager.getInstance().getString(1578763046);
        uid = ResourceManager.getInstance().getString(-342491018);
        deviceId = rm.getString(-883015245);
        serialNumber = rm.getString(-883014811);
        deviceIdentity = rm.getString(3550775);
        paramKeyAy = rm.getString(-409112520);
        paramKeyAz = rm.getString(-322303975);
        simSerial = rm.getString(-1600335720);
        paramKeyCapZ = ResourceManager.getInstance().getString(609644619);
        paramKeyAp = ResourceManager.getInstance().getString(1478046533);
    }
}
