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
