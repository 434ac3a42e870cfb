package app.network;

import java.util.HashMap;

import m.b_2;
import m.annotation.c_2;
import m.annotation.d_2;
import m.annotation.h_2;
import m.annotation.l_2;

/**
 * Every call sends X-Os, device-uuid and lang. Site list, add, check and getEncKey also need
 * X-UserSession. createApi rejects this type if it extends another interface.
 */
public interface ApiService {
    @l_2("/getLastOsVersion")
    b_2<HashMap<String, Object>> getLastOsVersion(@h_2("X-Os") String platform, @h_2("device-uuid") String uuid, @h_2("lang") String lang);

    @l_2("/site/list")
    b_2<HashMap<String, Object>> getSiteList(@h_2("X-UserSession") String session, @h_2("X-Os") String platform, @h_2("device-uuid") String uuid, @h_2("lang") String lang);

    @d_2
    @l_2("/site/add")
    b_2<HashMap<String, Object>> addSite(@h_2("X-UserSession") String session, @h_2("X-Os") String platform, @h_2("device-uuid") String uuid, @h_2("lang") String lang, @c_2 HashMap<String, Object> params);

    @l_2("/script")
    b_2<HashMap<String, Object>> getScript(@h_2("X-Os") String platform, @h_2("device-uuid") String uuid, @h_2("lang") String lang);

    @l_2("/getEncKey")
    b_2<HashMap<String, Object>> getEncKey(@h_2("X-UserSession") String session, @h_2("X-Os") String platform, @h_2("device-uuid") String uuid, @h_2("lang") String lang);

    @d_2
    @l_2("/site/check")
    b_2<HashMap<String, Object>> checkSite(@h_2("X-UserSession") String session, @h_2("X-Os") String platform, @h_2("device-uuid") String uuid, @h_2("lang") String lang, @c_2 HashMap<String, Object> params);
}
