-- Schema of the RzClient database (MariaDB). Load it into the database named in database.url,
-- e.g.: mariadb rzpro < schema.sql

-- database users and their rights (DBAccess)
CREATE TABLE IF NOT EXISTS access (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user VARCHAR(80) NOT NULL,
  clientOnly INT NOT NULL DEFAULT 0,
  privileges BIGINT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;
