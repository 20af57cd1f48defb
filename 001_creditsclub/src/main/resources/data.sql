
-- administrative divisions: level 1 province, 2 city, 3 area (6 digits), 4 street (9 digits)
INSERT IGNORE INTO t_administrative_division (ad_code, ad_name, ad_level) VALUES
  ('110000', '北京', 1), ('110100', '北京市', 2), ('110101', '东城区', 3), ('110101001', '东华门街道', 4),
  ('330000', '浙江', 1), ('330100', '杭州市', 2), ('330106', '西湖区', 3), ('330106001', '北山街道', 4),
  ('440000', '广东', 1), ('440100', '广州市', 2), ('440106', '天河区', 3), ('440106001', '五山街道', 4);

-- first admin (local test credentials): account admin, password admin123.
-- pword = BlowfishUtils.encryptBlowfish("admin123", manager.comm.login-encrypt-key "localLoginKey01");
-- the login request sends pword = md5("admin123" + login-md5-key "localMd5Key01") = 651737f66197ecfb89f3bb7f613d2cff
INSERT IGNORE INTO t_app_login_user (id, usname, pword, name) VALUES
  (1, 'admin', '2cee87f15f83ba0530a7cf6231283820', '管理员');

-- app config (local test credentials): appKey localAppKey01, appSecret localAppSecret01.
-- app_secret = BlowfishUtils.encryptBlowfish("localAppSecret01", consumer.conf.secret-key "localSecretKey01")
-- the four developer URLs point at the app developer's server stand-in (stubs.developer.DeveloperServer, port 9400)
INSERT IGNORE INTO t_app_base_config (id, app_key, app_secret, add_credits_url, sub_credits_url, notify_url, virtual_charge_url, block_limit) VALUES
  (1, 'localAppKey01', '649380d8e2279b3a8c87c3941fcc15f024b86d044ce203b4', 'http://127.0.0.1:9400/addCredits',
   'http://127.0.0.1:9400/subCredits', 'http://127.0.0.1:9400/notify', 'http://127.0.0.1:9400/virtual', 0);

-- activity template (temp_flag 1): a join playway with one page; /manager/project/create copies its skins and code.
INSERT IGNORE INTO t_project (project_id, project_id_num, project_name, state, temp_flag, activity_type, operator, attributes, open_bs) VALUES
  ('p00000001', 1, '参与模板', 0, 1, 1, 'simba',
   '{"skins":[{"id":"f00000001","name":"首页","type":1,"html":"<!DOCTYPE html><html><head><meta charset=\\"UTF-8\\"><title>参与</title></head><body><button id=\\"join\\">参与</button></body></html>"}],"operateConfig":[{"variable":"joinLimit","name":"每日参与次数","tips":"每人每天可参与的次数","type":"INTEGER","value":"3"}],"prizes":[],"rules":[]}',
   0);
INSERT IGNORE INTO t_gitlab_code (project_id, code) VALUES
  ('p00000001', 'package cn.com.talrevex.creditsclub.demo;

import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.annotation.PlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;
import cn.com.talrevex.creditsclub.sdk.playway.join.JoinPlaywayInstance;

@PlaywayInstance("join")
public class JoinDemo extends JoinPlaywayInstance {

	@Override
	public Object doJoin(UserRequestContext context, JoinUserRequestApi api) {
		Integer joinLimit = api.getIntVariable("joinLimit");
		Long todayNum = api.queryMyTodayCount();
		if (todayNum >= joinLimit) {
			throw new BizRuntimeException("今日参与次数已用完");
		}
		return todayNum + 1;
	}

}
');
