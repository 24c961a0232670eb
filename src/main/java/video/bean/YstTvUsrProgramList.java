package video.bean;

import java.util.List;

/**
 * Description : 用户节目预约列表查询
 */


public class YstTvUsrProgramList extends YstTvJarvisBaseResult<List<YstTvUserProgram>> {

}
