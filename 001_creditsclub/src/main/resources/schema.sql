-- Schema of the creditsclub database (MariaDB); applied at every start.

CREATE TABLE IF NOT EXISTS t_schedule_cluster (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  task_name VARCHAR(128) NOT NULL,
  execute INT NOT NULL DEFAULT 0,
  execute_ip VARCHAR(64),
  version INT NOT NULL DEFAULT 0,
  create_by VARCHAR(64),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_task_name (task_name)
) DEFAULT CHARSET = utf8mb4;

-- goods
CREATE TABLE IF NOT EXISTS t_item (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  title VARCHAR(128) NOT NULL,
  subtitle VARCHAR(255),
  description TEXT,
  image VARCHAR(512),
  small_image VARCHAR(512),
  type VARCHAR(16) NOT NULL,
  sub_type VARCHAR(32),
  status INT NOT NULL DEFAULT 0,
  stock_limit INT NOT NULL DEFAULT 0,
  audit INT NOT NULL DEFAULT 0,
  put_type INT,
  dev_goods TINYINT(1),
  dev_goods_id VARCHAR(64),
  extra TEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_title (title)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_item_sku (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  item_id BIGINT NOT NULL,
  stock_id BIGINT,
  merchant_coding VARCHAR(64),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_item_id (item_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_item_sku_stock (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  item_id BIGINT NOT NULL,
  sku_id BIGINT NOT NULL,
  total_stock BIGINT NOT NULL DEFAULT 0,
  used_stock BIGINT NOT NULL DEFAULT 0,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_sku_id (sku_id),
  KEY idx_item_id (item_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_item_coupon_batch (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  item_id BIGINT NOT NULL,
  sku_id BIGINT NOT NULL,
  stock_id BIGINT,
  type VARCHAR(32),
  status INT NOT NULL DEFAULT 1,
  start_time DATETIME,
  end_time DATETIME,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_sku_id (sku_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_item_coupon (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  sku_id BIGINT NOT NULL,
  coupon_batch_id BIGINT NOT NULL,
  code VARCHAR(255),
  link VARCHAR(1024),
  password VARCHAR(255),
  status INT NOT NULL DEFAULT 0,
  consumer_id BIGINT,
  biz_id VARCHAR(64),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_batch_status (coupon_batch_id, status),
  KEY idx_sku_code (sku_id, code)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_sku_consume_stock (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  stock_id BIGINT NOT NULL,
  biz_id VARCHAR(64) NOT NULL,
  biz_source VARCHAR(64),
  quantity INT NOT NULL,
  status INT NOT NULL DEFAULT 0,
  record_id BIGINT,
  record_type VARCHAR(32),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_biz_id (biz_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_sku_pre_stock (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(64) NOT NULL,
  item_id BIGINT NOT NULL,
  sku_id BIGINT,
  quantity BIGINT NOT NULL DEFAULT 0,
  biz_source VARCHAR(64),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_item (project_id, item_id),
  KEY idx_sku_id (sku_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- risk block list: type 1 partner user id, 2 ip
CREATE TABLE IF NOT EXISTS t_risk_block_list (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  type INT NOT NULL,
  partner_user_id VARCHAR(128),
  ip VARCHAR(64),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_type_partner_user_id (type, partner_user_id),
  KEY idx_type_ip (type, ip)
) DEFAULT CHARSET = utf8mb4;

-- daily activity report rows written by DataReportJob
CREATE TABLE IF NOT EXISTS t_data_report (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(64) NOT NULL,
  date DATE NOT NULL,
  index_pv_day BIGINT,
  index_uv_day BIGINT,
  index_pv_all BIGINT,
  index_uv_all BIGINT,
  join_count_day BIGINT,
  join_user_day BIGINT,
  join_count_all BIGINT,
  join_user_all BIGINT,
  award_grant_count BIGINT,
  award_received_count BIGINT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_id_date (project_id, date)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_consumer (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  partner_user_id VARCHAR(128) NOT NULL,
  credits BIGINT,
  phone VARCHAR(32),
  vip_level INT,
  nickname VARCHAR(64),
  avatar VARCHAR(512),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_partner_user_id (partner_user_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_user_address (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  consumer_id BIGINT NOT NULL,
  user_name VARCHAR(64),
  user_phone VARCHAR(32),
  addr_code VARCHAR(16),
  addr_detail VARCHAR(255),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_consumer_id (consumer_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_administrative_division (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  ad_code VARCHAR(12) NOT NULL,
  ad_name VARCHAR(64) NOT NULL,
  ad_level INT NOT NULL,
  UNIQUE KEY uk_ad_code (ad_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_time_based_key (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  key_use_type INT NOT NULL,
  valid_day VARCHAR(10) NOT NULL,
  secret_key VARCHAR(128) NOT NULL,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_type_day (key_use_type, valid_day)
) DEFAULT CHARSET = utf8mb4;

-- admin: manager login users (pword = Blowfish(plain, manager.comm.login-encrypt-key), hex)
CREATE TABLE IF NOT EXISTS t_app_login_user (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  usname VARCHAR(64) NOT NULL,
  pword VARCHAR(256) NOT NULL,
  name VARCHAR(64),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_usname (usname)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- credits: the app's base config, a single row (app_secret = Blowfish(plain, consumer.conf.secret-key), hex)
CREATE TABLE IF NOT EXISTS t_app_base_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  app_key VARCHAR(64) NOT NULL,
  app_secret VARCHAR(256) NOT NULL,
  add_credits_url VARCHAR(512),
  sub_credits_url VARCHAR(512),
  notify_url VARCHAR(512),
  virtual_charge_url VARCHAR(512),
  block_limit INT NOT NULL DEFAULT 0,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  consumer_id BIGINT NOT NULL,
  partner_user_id VARCHAR(128),
  act_id VARCHAR(64),
  item_id BIGINT,
  item_name VARCHAR(128),
  item_type VARCHAR(16),
  status VARCHAR(16) NOT NULL,
  fail_type INT NOT NULL DEFAULT 0,
  fail_reason VARCHAR(255),
  biz_id VARCHAR(128) NOT NULL,
  biz_type VARCHAR(16) NOT NULL,
  coupon_id BIGINT,
  developer_no VARCHAR(128),
  audit_time DATETIME,
  take_prize_time DATETIME,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_biz (biz_id, biz_type),
  KEY idx_consumer_id (consumer_id),
  KEY idx_status_gmt_create (status, gmt_create),
  KEY idx_act_id_gmt_create (act_id, gmt_create)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_order_express (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_id BIGINT NOT NULL,
  express_name VARCHAR(64),
  express_no VARCHAR(64),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_order_id (order_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_user_credits_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  consumer_id BIGINT NOT NULL,
  partner_user_id VARCHAR(128),
  order_num VARCHAR(128),
  quantity BIGINT NOT NULL,
  change_type CHAR(1) NOT NULL,
  description VARCHAR(1024),
  relation_id VARCHAR(64),
  relation_type VARCHAR(32),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_consumer_id_gmt_create (consumer_id, gmt_create)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- activity (project) set-up: definition, history, stock, code
CREATE TABLE IF NOT EXISTS t_project (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  project_id_num BIGINT,
  project_name VARCHAR(128),
  state INT NOT NULL DEFAULT 0,
  temp_flag INT NOT NULL DEFAULT 0,
  temp_type INT,
  activity_type INT,
  operator VARCHAR(64),
  image VARCHAR(512),
  attributes LONGTEXT,
  open_bs INT NOT NULL DEFAULT 0,
  start_time DATETIME,
  end_time DATETIME,
  gmt_create DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3),
  gmt_modified DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3) ON UPDATE CURRENT_TIMESTAMP(3),
  UNIQUE KEY uk_project_id (project_id),
  KEY idx_gmt_modified (gmt_modified),
  KEY idx_state (state)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_project_history (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  project_name VARCHAR(128),
  start_time DATETIME,
  end_time DATETIME,
  attributes LONGTEXT,
  state INT,
  activity_type INT,
  operator VARCHAR(64),
  commit_id VARCHAR(32),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  KEY idx_project_id (project_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_prize_stock (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  prize_id VARCHAR(64) NOT NULL,
  total_stock BIGINT NULL,
  used_stock BIGINT NOT NULL DEFAULT 0,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_prize (project_id, prize_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_gitlab_code (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  code LONGTEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_id (project_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_tag (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64) NOT NULL,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_project_data (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  type VARCHAR(64) NOT NULL,
  data LONGTEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_type (project_id, type)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- activity runtime: kv data, action/strategy/prize records, user SP, user data, relations, credits tickets
CREATE TABLE IF NOT EXISTS t_kv_data (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  string_key VARCHAR(255) NOT NULL,
  string_value TEXT,
  int_value BIGINT,
  expire DATETIME NOT NULL,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_string_key (string_key),
  KEY idx_expire (expire)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_action_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  playway_id VARCHAR(64) NOT NULL,
  playway_type INT,
  action_id VARCHAR(64) NOT NULL,
  user_id VARCHAR(64),
  extra TEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_project_playway_user (project_id, playway_id, user_id, gmt_create)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_strategy_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  playway_id VARCHAR(64),
  action_id VARCHAR(64),
  user_id VARCHAR(64),
  strategy_id VARCHAR(64),
  option_id VARCHAR(64),
  prize_id VARCHAR(64),
  source_id BIGINT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_project_user (project_id, user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_user_prize_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  user_id VARCHAR(64),
  strategy_id VARCHAR(128),
  prize_id VARCHAR(64),
  relation_id BIGINT,
  order_id BIGINT,
  extra TEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_project_user (project_id, user_id),
  KEY idx_project_strategy (project_id, strategy_id),
  KEY idx_gmt_create (gmt_create)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_user_sp (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  user_id VARCHAR(64) NOT NULL,
  sp_id VARCHAR(64) NOT NULL,
  quantity BIGINT NOT NULL DEFAULT 0,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_user_sp (project_id, user_id, sp_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_user_sp_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  playway_id VARCHAR(64),
  action_id VARCHAR(64),
  user_id VARCHAR(64) NOT NULL,
  sp_id VARCHAR(64) NOT NULL,
  changed_type CHAR(1) NOT NULL,
  quantity BIGINT NOT NULL,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_project_user_sp (project_id, user_id, sp_id, gmt_create)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_user_data (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  user_id VARCHAR(64) NOT NULL,
  type VARCHAR(128) NOT NULL,
  data TEXT,
  expire_time DATETIME,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_user_type (project_id, user_id, type)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_user_relation (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  user_id VARCHAR(64) NOT NULL,
  relation_user_id VARCHAR(64) NOT NULL,
  extra TEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_user_relation (project_id, user_id, relation_user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_credits_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  ticket_num VARCHAR(64) NOT NULL,
  project_id VARCHAR(16) NOT NULL,
  playway_id VARCHAR(64),
  action_id VARCHAR(64),
  user_id VARCHAR(64),
  quantity BIGINT,
  state INT,
  used TINYINT(1) NOT NULL DEFAULT 0,
  use_side_record_id BIGINT,
  biz_id VARCHAR(64),
  extra TEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_ticket_num (ticket_num),
  KEY idx_project_user (project_id, user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- ranking, leaderboards and the scoring/invite/assist/luckycode playways, query table
CREATE TABLE IF NOT EXISTS t_ranking (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  type VARCHAR(128) NOT NULL,
  user_id VARCHAR(64) NOT NULL,
  max_score INT NOT NULL DEFAULT 0,
  max_score_order BIGINT NOT NULL DEFAULT 0,
  send_prize TINYINT(1) NOT NULL DEFAULT 0,
  prize_id VARCHAR(64),
  send_prize_time DATETIME,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_type_user (project_id, type, user_id),
  KEY idx_project_type_score (project_id, type, max_score),
  KEY idx_project_type_order (project_id, type, max_score_order)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_ranking_black (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  type VARCHAR(128) NOT NULL,
  user_id VARCHAR(64) NOT NULL,
  max_score INT NOT NULL DEFAULT 0,
  max_score_order BIGINT NOT NULL DEFAULT 0,
  send_prize TINYINT(1) NOT NULL DEFAULT 0,
  prize_id VARCHAR(64),
  send_prize_time DATETIME,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_project_type_user (project_id, type, user_id),
  KEY idx_project_type_order (project_id, type, max_score_order)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_ranking_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  type VARCHAR(128) NOT NULL,
  ranking_name VARCHAR(128),
  manual_send_prize TINYINT(1),
  send_prize INT NOT NULL DEFAULT 1,
  error_message TEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_type (project_id, type)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_leaderboard_config (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  open_status TINYINT(1) NOT NULL DEFAULT 1,
  start_time DATETIME,
  end_time DATETIME,
  reset_type INT,
  version_interval INT,
  auto_continue TINYINT(1),
  lottery TINYINT(1),
  op_time VARCHAR(5),
  op_interval INT,
  op_way INT,
  option_json TEXT,
  current_version INT NOT NULL DEFAULT 0,
  current_archive_id BIGINT,
  current_ranking_type VARCHAR(128),
  next_reset_time DATETIME,
  next_op_time DATETIME,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_id (project_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_leaderboard_archive (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  leaderboard_id BIGINT NOT NULL,
  leaderboard_version INT NOT NULL,
  ranking_type VARCHAR(128) NOT NULL,
  ranking_name VARCHAR(64),
  start_join_time DATETIME,
  start_time DATETIME,
  end_time DATETIME,
  op_time DATETIME,
  actual_op_time DATETIME,
  op_way INT,
  op_status INT,
  option_json TEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_ranking_type (project_id, ranking_type),
  UNIQUE KEY uk_leaderboard_version (leaderboard_id, leaderboard_version)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_score_submit (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  start_id BIGINT NOT NULL,
  project_id VARCHAR(16) NOT NULL,
  playway_id VARCHAR(64),
  user_id VARCHAR(64),
  score INT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_start_id (start_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_gen_invite (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  playway_id VARCHAR(64) NOT NULL,
  user_id VARCHAR(64) NOT NULL,
  invite_code VARCHAR(32) NOT NULL,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_code (project_id, invite_code),
  UNIQUE KEY uk_project_playway_user (project_id, playway_id, user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_accept_invite (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  playway_id VARCHAR(64) NOT NULL,
  gen_invite_id BIGINT,
  inviter VARCHAR(64) NOT NULL,
  invitee VARCHAR(64) NOT NULL,
  extra TEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_playway_inviter_invitee (project_id, playway_id, inviter, invitee)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_assist_item (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  playway_id VARCHAR(64) NOT NULL,
  user_id VARCHAR(64) NOT NULL,
  item VARCHAR(255),
  enable TINYINT(1) NOT NULL DEFAULT 1,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY uk_project_playway_user_item (project_id, playway_id, user_id, item)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_assist_record (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  playway_id VARCHAR(64) NOT NULL,
  assist_item_id BIGINT NOT NULL,
  assist_user_id VARCHAR(64) NOT NULL,
  extra TEXT,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_project_item (project_id, playway_id, assist_item_id, gmt_create),
  KEY idx_project_user (project_id, playway_id, assist_user_id, gmt_create)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_luckycode (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  playway_id VARCHAR(64) NOT NULL,
  periodical VARCHAR(32),
  user_id VARCHAR(64),
  luckycode VARCHAR(64),
  prize_degree VARCHAR(32),
  prize_id VARCHAR(64),
  send_prize_time DATETIME,
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY idx_project_periodical_code (project_id, playway_id, periodical, luckycode),
  KEY idx_project_user (project_id, playway_id, user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS t_query_table (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  project_id VARCHAR(16) NOT NULL,
  group_id VARCHAR(64) NOT NULL,
  score BIGINT,
  string_data TEXT,
  ext1 VARCHAR(255),
  ext2 VARCHAR(255),
  ext3 VARCHAR(255),
  ext4 VARCHAR(255),
  gmt_create DATETIME DEFAULT CURRENT_TIMESTAMP,
  gmt_modified DATETIME DEFAULT CURRENT_TIMESTAMP,
  KEY idx_project_group (project_id, group_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;
