#!/usr/bin/env bash
# Creates the database rzpro and the user rzpro (password rzpro) on the local MariaDB, as root,
# and loads the schema with its seed rows into a fresh database.
set -euo pipefail
cd "$(dirname "$0")/.."
mariadb <<'SQL'
DROP DATABASE IF EXISTS rzpro;
CREATE DATABASE rzpro CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'rzpro'@'localhost' IDENTIFIED BY 'rzpro';
CREATE USER IF NOT EXISTS 'rzpro'@'%' IDENTIFIED BY 'rzpro';
GRANT ALL ON rzpro.* TO 'rzpro'@'localhost';
GRANT ALL ON rzpro.* TO 'rzpro'@'%';
SQL
mariadb rzpro < src/main/resources/de/dormerex/rzpro/sql/schema.sql
mariadb rzpro < src/main/resources/de/dormerex/rzpro/sql/formulare.sql
