-- Schema of the RzClient database (MariaDB). Load it into the database named in database.url,
-- e.g.: mariadb rzpro < schema.sql

-- Conventions: every table has "id INT AUTO_INCREMENT PRIMARY KEY" where the code uses an id;
-- numbers are NOT NULL DEFAULT 0, texts NOT NULL DEFAULT '', so inserts that leave a column out
-- work under STRICT_TRANS_TABLES. Dates are DATETIME: the program writes them as
-- 'yyyy-MM-dd HH:mm:ss' strings and reads them with getString; creation/change stamps default
-- to CURRENT_TIMESTAMP, optional dates are NULL. Flags read with getBoolean are TINYINT.

-- database users and their rights (DBAccess)
CREATE TABLE IF NOT EXISTS access (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user VARCHAR(80) NOT NULL,
  clientOnly INT NOT NULL DEFAULT 0,
  privileges BIGINT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBEinheiten
-- ---------------------------------------------------------------------------------------------

-- base units (1 Liter, 2 kg, 3 LA); einheit is the id of the matching row in einheiten
CREATE TABLE IF NOT EXISTS grundeinheiten (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(80) NOT NULL DEFAULT '',
  einheit INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- units: typ is the base unit (1 liter, 2 kg, 3 la), faktor converts into it (value * faktor)
CREATE TABLE IF NOT EXISTS einheiten (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(80) NOT NULL DEFAULT '',
  typ INT NOT NULL DEFAULT 0,
  faktor DOUBLE NOT NULL DEFAULT 1
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBCurrency
-- ---------------------------------------------------------------------------------------------

-- currencies; rate is relative to id 1 (the base currency, never deleted)
CREATE TABLE IF NOT EXISTS currencies (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL DEFAULT '',
  shortname VARCHAR(20) NOT NULL DEFAULT '',
  rate DOUBLE NOT NULL DEFAULT 1,
  datum DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- recipes (DBRezeptur; also DBNotizen, DBAusstattung, DBErgebnis, DBLager, DBCurrency, ...)
-- ---------------------------------------------------------------------------------------------

-- recipes (typ 1), notes (typ 2), references (typ 3) and equipment (typ 4) in one list; comment
-- holds the raw recipe text with [[id]] marks of its ingredients, verweis the referenced recipe
CREATE TABLE IF NOT EXISTS rezeptliste (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  typ INT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL DEFAULT '',
  comment MEDIUMTEXT NOT NULL DEFAULT '',
  adressen TEXT NOT NULL DEFAULT '',
  stichworte TEXT NOT NULL DEFAULT '',
  staerke DOUBLE NOT NULL DEFAULT 0,
  basismenge DOUBLE NOT NULL DEFAULT 0,
  basiseinheit INT NOT NULL DEFAULT 1,
  extrakt DOUBLE NOT NULL DEFAULT 0,
  litergewicht DOUBLE NOT NULL DEFAULT 0,
  extraktfrei INT NOT NULL DEFAULT 0,
  acid DOUBLE NOT NULL DEFAULT 0,
  brennwert_af DOUBLE NOT NULL DEFAULT 0,
  schwundsatz DOUBLE NOT NULL DEFAULT 0,
  verweis INT NOT NULL DEFAULT 0,
  artikelnummer VARCHAR(255) NOT NULL DEFAULT '',
  losnummer VARCHAR(255) NOT NULL DEFAULT '',
  ean VARCHAR(255) NOT NULL DEFAULT '',
  lager INT NOT NULL DEFAULT 0,
  bestand DOUBLE NOT NULL DEFAULT 0,
  meldebestand DOUBLE NOT NULL DEFAULT 0,
  vorschlagsbestand DOUBLE NOT NULL DEFAULT 0,
  bestandseinheit INT NOT NULL DEFAULT 1,
  preis DECIMAL(19,4) NOT NULL DEFAULT 0,
  preismenge DOUBLE NOT NULL DEFAULT 0,
  preiseinheit INT NOT NULL DEFAULT 1,
  waehrung INT NOT NULL DEFAULT 1,
  hinweis TEXT NOT NULL DEFAULT '',
  deklarationen TEXT NOT NULL DEFAULT '',
  deklarationen_alle TEXT NOT NULL DEFAULT '',
  spezifikation VARCHAR(255) NOT NULL DEFAULT '',
  spezifikation_text TEXT NOT NULL DEFAULT '',
  tempvon INT NOT NULL DEFAULT 0,
  tempbis INT NOT NULL DEFAULT 0,
  konform INT NOT NULL DEFAULT 0,
  konformDatum DATETIME NULL DEFAULT NULL,
  konformComment TEXT NOT NULL DEFAULT '',
  steuerlager INT NOT NULL DEFAULT 0,
  sorte INT NOT NULL DEFAULT 0,
  steuer_artikel VARCHAR(255) NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  user_2 VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBChanges
-- ---------------------------------------------------------------------------------------------

-- change log of recipe fields (old and new value)
CREATE TABLE IF NOT EXISTS changes (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  rezeptur_id INT NOT NULL DEFAULT 0,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  alt TEXT NOT NULL DEFAULT '',
  neu TEXT NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user VARCHAR(80) NOT NULL DEFAULT '',
  relevant TINYINT NOT NULL DEFAULT 1,
  KEY changes_rezeptur (rezeptur_id)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBLaborwerte
-- ---------------------------------------------------------------------------------------------

-- lab value definitions: unit einheit1 (einheiten) per base unit einheit2 (1 l, 2 kg, 3 LA)
CREATE TABLE IF NOT EXISTS laborwerte (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  bemerkungen TEXT NOT NULL DEFAULT '',
  einheit1 INT NOT NULL DEFAULT 0,
  einheit2 INT NOT NULL DEFAULT 0,
  fix INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- lab values of one recipe
CREATE TABLE IF NOT EXISTS laborwerte_werte (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  laborwert INT NOT NULL DEFAULT 0,
  rezeptur INT NOT NULL DEFAULT 0,
  wert DOUBLE NOT NULL DEFAULT 0,
  spezifikation TINYINT NOT NULL DEFAULT 0,
  ausgabeeinheit INT NOT NULL DEFAULT 0,
  spezifikation2 TINYINT NOT NULL DEFAULT 0,
  ausgabeeinheit2 INT NOT NULL DEFAULT 0,
  KEY laborwerte_werte_rezeptur (rezeptur)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBAbfrage
-- ---------------------------------------------------------------------------------------------

-- saved searches
CREATE TABLE IF NOT EXISTS abfragen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  typ INT NOT NULL DEFAULT 0,
  ordering INT NOT NULL DEFAULT 0,
  a_mode INT NOT NULL DEFAULT 0,
  s_mode INT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL DEFAULT '',
  muster TEXT NOT NULL DEFAULT '',
  `mode` INT NOT NULL DEFAULT 0,
  stichworte TEXT NOT NULL DEFAULT '',
  adressen TEXT NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  ablage INT NOT NULL DEFAULT 0,
  privat INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- search history per user (rows are blanked and reused)
CREATE TABLE IF NOT EXISTS history (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  typ INT NOT NULL DEFAULT 0,
  ordering INT NOT NULL DEFAULT 0,
  a_mode INT NOT NULL DEFAULT 0,
  s_mode INT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL DEFAULT '',
  muster TEXT NOT NULL DEFAULT '',
  `mode` INT NOT NULL DEFAULT 0,
  stichworte TEXT NOT NULL DEFAULT '',
  adressen TEXT NOT NULL DEFAULT '',
  `rank` INT NOT NULL DEFAULT 0,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  ablage INT NOT NULL DEFAULT 0,
  KEY history_user (user_1)
) DEFAULT CHARSET=utf8mb4;

-- last active entry per user
CREATE TABLE IF NOT EXISTS last_active (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `value` INT NOT NULL DEFAULT 0,
  user VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBAcid
-- ---------------------------------------------------------------------------------------------

-- acids with conversion factor
CREATE TABLE IF NOT EXISTS acid (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `system` INT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL DEFAULT '',
  factor DOUBLE NOT NULL DEFAULT 1
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBAdressen
-- ---------------------------------------------------------------------------------------------

-- addresses (customers, suppliers)
CREATE TABLE IF NOT EXISTS adressen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  firma VARCHAR(255) NOT NULL DEFAULT '',
  vorname VARCHAR(255) NOT NULL DEFAULT '',
  nachname VARCHAR(255) NOT NULL DEFAULT '',
  strasse VARCHAR(255) NOT NULL DEFAULT '',
  plz VARCHAR(20) NOT NULL DEFAULT '',
  ort VARCHAR(255) NOT NULL DEFAULT '',
  fon VARCHAR(80) NOT NULL DEFAULT '',
  mobil VARCHAR(80) NOT NULL DEFAULT '',
  fax VARCHAR(80) NOT NULL DEFAULT '',
  mail VARCHAR(255) NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  user_2 VARCHAR(80) NOT NULL DEFAULT '',
  kdnummer_1 VARCHAR(80) NOT NULL DEFAULT '',
  kdnummer_2 VARCHAR(80) NOT NULL DEFAULT '',
  comment TEXT NOT NULL DEFAULT '',
  typ INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBAusbeute
-- ---------------------------------------------------------------------------------------------

-- yield tables
CREATE TABLE IF NOT EXISTS ausbeute (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `system` TINYINT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL DEFAULT '',
  nichtzucker DOUBLE NOT NULL DEFAULT 0,
  trester_min DOUBLE NOT NULL DEFAULT 0,
  trester_max DOUBLE NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBReport (also DBAusstattung, DBDeklarationen)
-- ---------------------------------------------------------------------------------------------

-- report forms (XML), by typ
CREATE TABLE IF NOT EXISTS formulare (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  typ INT NOT NULL DEFAULT 0,
  `system` INT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL DEFAULT '',
  formular MEDIUMTEXT NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  user_2 VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBBestellung
-- ---------------------------------------------------------------------------------------------

-- purchase orders; rest is the quantity still open
CREATE TABLE IF NOT EXISTS bestellung (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  rezeptur INT NOT NULL DEFAULT 0,
  adresse INT NOT NULL DEFAULT 0,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  artikelnummer VARCHAR(255) NOT NULL DEFAULT '',
  firma VARCHAR(255) NOT NULL DEFAULT '',
  einheit INT NOT NULL DEFAULT 1,
  menge DOUBLE NOT NULL DEFAULT 0,
  rest DOUBLE NOT NULL DEFAULT 0,
  comment TEXT NOT NULL DEFAULT '',
  losnummer VARCHAR(255) NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  erledigt DATETIME NULL DEFAULT NULL,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  user_2 VARCHAR(80) NOT NULL DEFAULT '',
  lieferung INT NOT NULL DEFAULT 0,
  lieferung_datum DATETIME NULL DEFAULT NULL,
  bestellt INT NOT NULL DEFAULT 0,
  bestellt_user VARCHAR(80) NOT NULL DEFAULT '',
  KEY bestellung_rezeptur (rezeptur)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBBuchung
-- ---------------------------------------------------------------------------------------------

-- stock bookings: typ 1 Zugang (receipt), 2 Abgang (issue); rest <> 0 while a receipt has stock
-- left; mhd is a best-before date in milliseconds (0 = none); comment length is read from
-- information_schema (default 1024)
CREATE TABLE IF NOT EXISTS buchungen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  typ INT NOT NULL DEFAULT 0,
  code INT NOT NULL DEFAULT 0,
  lager INT NOT NULL DEFAULT 0,
  herstellung INT NOT NULL DEFAULT 0,
  rezeptur_id INT NOT NULL DEFAULT 0,
  datum DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user VARCHAR(80) NOT NULL DEFAULT '',
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  losnummer VARCHAR(255) NOT NULL DEFAULT '',
  losnummer_reihe INT NOT NULL DEFAULT 0,
  comment VARCHAR(1024) NOT NULL DEFAULT '',
  erledigt TINYINT NOT NULL DEFAULT 0,
  uebernommen TINYINT NOT NULL DEFAULT 0,
  einheit INT NOT NULL DEFAULT 1,
  staerke DOUBLE NOT NULL DEFAULT 0,
  litergewicht DOUBLE NOT NULL DEFAULT 0,
  liter DOUBLE NOT NULL DEFAULT 0,
  kg DOUBLE NOT NULL DEFAULT 0,
  la DOUBLE NOT NULL DEFAULT 0,
  rest_liter DOUBLE NOT NULL DEFAULT 0,
  rest_kg DOUBLE NOT NULL DEFAULT 0,
  rest_la DOUBLE NOT NULL DEFAULT 0,
  rest TINYINT NOT NULL DEFAULT 0,
  mhd BIGINT NOT NULL DEFAULT 0,
  steuer_artikel VARCHAR(255) NOT NULL DEFAULT '',
  sorte INT NOT NULL DEFAULT 0,
  steuerlager INT NOT NULL DEFAULT 0,
  KEY buchungen_rezeptur (rezeptur_id),
  KEY buchungen_losnummer (losnummer),
  KEY buchungen_herstellung (herstellung)
) DEFAULT CHARSET=utf8mb4;

-- productions (one per batch); the bookings of a production point to it through herstellung
CREATE TABLE IF NOT EXISTS herstellungen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  rezeptur INT NOT NULL DEFAULT 0,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  datum DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  losnummer VARCHAR(255) NOT NULL DEFAULT '',
  liter DOUBLE NOT NULL DEFAULT 0,
  kg DOUBLE NOT NULL DEFAULT 0,
  la DOUBLE NOT NULL DEFAULT 0,
  schwundsatz DOUBLE NOT NULL DEFAULT 0,
  endmenge_liter DOUBLE NOT NULL DEFAULT 0,
  endmenge_kg DOUBLE NOT NULL DEFAULT 0,
  endmenge_la DOUBLE NOT NULL DEFAULT 0,
  user VARCHAR(80) NOT NULL DEFAULT '',
  tank VARCHAR(255) NOT NULL DEFAULT '',
  r_probe INT NOT NULL DEFAULT 0,
  erledigt TINYINT NOT NULL DEFAULT 0,
  uebernommen TINYINT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- lot number templates (a single row)
CREATE TABLE IF NOT EXISTS losnummer (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  template VARCHAR(255) NOT NULL DEFAULT '',
  vtemplate VARCHAR(255) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBMischungen (also DBBuchung, DBTank)
-- ---------------------------------------------------------------------------------------------

-- mixtures in tanks; la is the sum of the tickets booked in; active <> 0 while in the tank
CREATE TABLE IF NOT EXISTS mischungen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  tank VARCHAR(255) NOT NULL DEFAULT '',
  active INT NOT NULL DEFAULT 0,
  la DOUBLE NOT NULL DEFAULT 0,
  losnummer VARCHAR(255) NOT NULL DEFAULT '',
  lager INT NOT NULL DEFAULT 0,
  rezeptur_id INT NOT NULL DEFAULT 0,
  sorte INT NOT NULL DEFAULT 0,
  bemerkungen TEXT NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  erstellt_user VARCHAR(80) NOT NULL DEFAULT '',
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert_user VARCHAR(80) NOT NULL DEFAULT '',
  abgeschlossen DATETIME NULL DEFAULT NULL,
  abgeschlossen_user VARCHAR(80) NOT NULL DEFAULT '',
  KEY mischungen_losnummer (losnummer),
  KEY mischungen_tank (tank)
) DEFAULT CHARSET=utf8mb4;

-- transactions between mixtures (source and destination mixture)
CREATE TABLE IF NOT EXISTS transaktionen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mischung_source INT NOT NULL DEFAULT 0,
  mischung_dest INT NOT NULL DEFAULT 0,
  datum DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- tickets booked into a mixture in a transaction
CREATE TABLE IF NOT EXISTS tickets (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mischung INT NOT NULL DEFAULT 0,
  transaktion INT NOT NULL DEFAULT 0,
  typ INT NOT NULL DEFAULT 0,
  nummer VARCHAR(80) NOT NULL DEFAULT '',
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  bemerkungen TEXT NOT NULL DEFAULT '',
  la DOUBLE NOT NULL DEFAULT 0,
  staerke DOUBLE NOT NULL DEFAULT 0,
  losnummer_original VARCHAR(255) NOT NULL DEFAULT '',
  rezeptur_id INT NOT NULL DEFAULT 0,
  sorte INT NOT NULL DEFAULT 0,
  tank VARCHAR(255) NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  erstellt_user VARCHAR(80) NOT NULL DEFAULT '',
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert_user VARCHAR(80) NOT NULL DEFAULT '',
  KEY tickets_mischung (mischung)
) DEFAULT CHARSET=utf8mb4;

-- kinds (Sorten) of spirits for tax purposes
CREATE TABLE IF NOT EXISTS sorten (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- tax warehouses (Steuerlager)
CREATE TABLE IF NOT EXISTS steuer_lager (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBAuftrag (also DBErgebnis)
-- ---------------------------------------------------------------------------------------------

-- orders and requests (anfrage <> 0) for a recipe; faellig is the due day in milliseconds (like
-- termine.faellig); dates that were never set are NULL
CREATE TABLE IF NOT EXISTS auftragsliste (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  rezeptur_id INT NOT NULL DEFAULT 0,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  liter DOUBLE NOT NULL DEFAULT 0,
  faellig BIGINT NOT NULL DEFAULT 0,
  comment TEXT NOT NULL DEFAULT '',
  hg VARCHAR(20) NOT NULL DEFAULT 'ffffff',
  vg VARCHAR(20) NOT NULL DEFAULT '000000',
  tank VARCHAR(255) NOT NULL DEFAULT '',
  gruppe VARCHAR(255) NOT NULL DEFAULT '',
  arbeit_user VARCHAR(80) NOT NULL DEFAULT '',
  erstellt_datum DATETIME NULL DEFAULT NULL,
  erstellt_user VARCHAR(80) NOT NULL DEFAULT '',
  geaendert_datum DATETIME NULL DEFAULT NULL,
  geaendert_user VARCHAR(80) NOT NULL DEFAULT '',
  erledigt INT NOT NULL DEFAULT 0,
  erledigt_datum DATETIME NULL DEFAULT NULL,
  erledigt_user VARCHAR(80) NOT NULL DEFAULT '',
  anfrage INT NOT NULL DEFAULT 0,
  inarbeit INT NOT NULL DEFAULT 0,
  inarbeit_datum DATETIME NULL DEFAULT NULL,
  arbeitsauftrag INT NOT NULL DEFAULT 0,
  wiederholen INT NOT NULL DEFAULT 0,
  rep_span INT NOT NULL DEFAULT 0,
  repeat_value INT NOT NULL DEFAULT 0,
  rep_start INT NOT NULL DEFAULT 0,
  KEY auftragsliste_rezeptur (rezeptur_id),
  KEY auftragsliste_faellig (faellig)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBContainer
-- ---------------------------------------------------------------------------------------------

-- returnable containers; ordner is the folder id written as "<id>", c_out 1 while delivered
CREATE TABLE IF NOT EXISTS container (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  ordner VARCHAR(80) NOT NULL DEFAULT '',
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  nummer INT NOT NULL DEFAULT 0,
  tara DOUBLE NOT NULL DEFAULT 0,
  comment TEXT NOT NULL DEFAULT '',
  c_out INT NOT NULL DEFAULT 0,
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  user_2 VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- container folders
CREATE TABLE IF NOT EXISTS container_ordner (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBLieferschein (also DBContainer)
-- ---------------------------------------------------------------------------------------------

-- delivery notes
CREATE TABLE IF NOT EXISTS lieferschein (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  nummer VARCHAR(80) NOT NULL DEFAULT '',
  adresse INT NOT NULL DEFAULT 0,
  adresse_string TEXT NOT NULL DEFAULT '',
  comment TEXT NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  user_2 VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- delivery note lines; containerS is the container's name, container its number
CREATE TABLE IF NOT EXISTS lieferschein_zeile (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  lieferschein INT NOT NULL DEFAULT 0,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  rezeptur INT NOT NULL DEFAULT 0,
  containerS VARCHAR(255) NOT NULL DEFAULT '',
  container INT NOT NULL DEFAULT 0,
  losnummer VARCHAR(255) NOT NULL DEFAULT '',
  staerke DOUBLE NOT NULL DEFAULT 0,
  litergewicht DOUBLE NOT NULL DEFAULT 0,
  brutto DOUBLE NOT NULL DEFAULT 0,
  tara DOUBLE NOT NULL DEFAULT 0,
  netto DOUBLE NOT NULL DEFAULT 0,
  liter DOUBLE NOT NULL DEFAULT 0,
  kg DOUBLE NOT NULL DEFAULT 0,
  la DOUBLE NOT NULL DEFAULT 0,
  comment TEXT NOT NULL DEFAULT '',
  ean VARCHAR(255) NOT NULL DEFAULT '',
  KEY lieferschein_zeile_lieferschein (lieferschein)
) DEFAULT CHARSET=utf8mb4;

-- label text settings of delivery notes (the single row id 1)
CREATE TABLE IF NOT EXISTS lieferschein_l_muster (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `remove` VARCHAR(255) NOT NULL DEFAULT '',
  muster TEXT NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBDM
-- ---------------------------------------------------------------------------------------------

-- density meter measurements (device values are kept as text)
CREATE TABLE IF NOT EXISTS dm (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  losnummer VARCHAR(255) NOT NULL DEFAULT '',
  datum VARCHAR(40) NOT NULL DEFAULT '',
  zeit VARCHAR(40) NOT NULL DEFAULT '',
  datum_zeit DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  buchung INT NOT NULL DEFAULT 0,
  herstellung INT NOT NULL DEFAULT 0,
  connected INT NOT NULL DEFAULT 0,
  proben_id VARCHAR(80) NOT NULL DEFAULT '',
  dma_seriennummer VARCHAR(80) NOT NULL DEFAULT '',
  xsample_seriennummer VARCHAR(80) NOT NULL DEFAULT '',
  firmware VARCHAR(80) NOT NULL DEFAULT '',
  feld1 VARCHAR(255) NOT NULL DEFAULT '',
  feld2 VARCHAR(255) NOT NULL DEFAULT '',
  feld3 VARCHAR(255) NOT NULL DEFAULT '',
  staerke VARCHAR(40) NOT NULL DEFAULT '',
  dichte VARCHAR(40) NOT NULL DEFAULT '',
  rel_dichte VARCHAR(40) NOT NULL DEFAULT '',
  dichte_temperatur VARCHAR(40) NOT NULL DEFAULT '',
  connected_user VARCHAR(80) NOT NULL DEFAULT '',
  connected_date DATETIME NULL DEFAULT NULL,
  status VARCHAR(40) NOT NULL DEFAULT '',
  zucker VARCHAR(40) NOT NULL DEFAULT '',
  extrakt VARCHAR(40) NOT NULL DEFAULT '',
  KEY dm_datum_zeit (datum_zeit)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBDatenblatt
-- ---------------------------------------------------------------------------------------------

-- data sheets per recipe; rezeptur 0 holds the default sheet
CREATE TABLE IF NOT EXISTS datenblatt (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  rezeptur INT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL DEFAULT '',
  staerke DOUBLE NOT NULL DEFAULT 0,
  datenblatt MEDIUMTEXT NOT NULL DEFAULT '',
  KEY datenblatt_rezeptur (rezeptur)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBDeklarationen
-- ---------------------------------------------------------------------------------------------

-- declarations (ingredients / allergens texts)
CREATE TABLE IF NOT EXISTS deklarationen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL DEFAULT '',
  deklaration TEXT NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  user_2 VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- declaration form texts; the row with active=1 is used
CREATE TABLE IF NOT EXISTS deklaration_text (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  formtext MEDIUMTEXT NOT NULL DEFAULT '',
  active INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBDocuments
-- ---------------------------------------------------------------------------------------------

-- documents (files) attached to recipes
CREATE TABLE IF NOT EXISTS documents (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  typ INT NOT NULL DEFAULT 0,
  rezeptur INT NOT NULL DEFAULT 0,
  name VARCHAR(255) NOT NULL DEFAULT '',
  filename VARCHAR(255) NOT NULL DEFAULT '',
  bemerkungen TEXT NOT NULL DEFAULT '',
  daten LONGBLOB NULL DEFAULT NULL,
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user1 VARCHAR(80) NOT NULL DEFAULT '',
  user2 VARCHAR(80) NOT NULL DEFAULT '',
  pages INT NOT NULL DEFAULT 0,
  zoom INT NOT NULL DEFAULT 100,
  KEY documents_rezeptur (rezeptur)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBErgebnis
-- ---------------------------------------------------------------------------------------------

-- keyword filter of the archive view (a single row)
CREATE TABLE IF NOT EXISTS ablagefilter (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  stichworte TEXT NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBEtiketten
-- ---------------------------------------------------------------------------------------------

-- label sheets
CREATE TABLE IF NOT EXISTS etikettenbogen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL DEFAULT '',
  image VARCHAR(255) NOT NULL DEFAULT '',
  num_columns INT NOT NULL DEFAULT 1,
  num_rows INT NOT NULL DEFAULT 1,
  width DOUBLE NOT NULL DEFAULT 0,
  height DOUBLE NOT NULL DEFAULT 0,
  report INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBIcons
-- ---------------------------------------------------------------------------------------------

-- icons (images) stored in the database
CREATE TABLE IF NOT EXISTS icons (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  filename VARCHAR(255) NOT NULL DEFAULT '',
  icon MEDIUMBLOB NULL DEFAULT NULL
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBInventur
-- ---------------------------------------------------------------------------------------------

-- stock takings
CREATE TABLE IF NOT EXISTS inventuren (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  bemerkungen TEXT NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  user_2 VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- stock taking lines (one tank or item); raum points to raumliste.r_id
CREATE TABLE IF NOT EXISTS inventurzeile (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  inventur INT NOT NULL DEFAULT 0,
  tanknummer VARCHAR(80) NOT NULL DEFAULT '',
  tanknummer_num INT NOT NULL DEFAULT 0,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  dbkey INT NOT NULL DEFAULT 0,
  staerke DOUBLE NOT NULL DEFAULT 0,
  extrakt INT NOT NULL DEFAULT 0,
  raum INT NOT NULL DEFAULT 0,
  typ INT NOT NULL DEFAULT 0,
  uebernommen INT NOT NULL DEFAULT 0,
  liter DOUBLE NOT NULL DEFAULT 0,
  liter20 DOUBLE NOT NULL DEFAULT 0,
  tanktemperatur DOUBLE NOT NULL DEFAULT 0,
  kg DOUBLE NOT NULL DEFAULT 0,
  la DOUBLE NOT NULL DEFAULT 0,
  brutto DOUBLE NOT NULL DEFAULT 0,
  tara DOUBLE NOT NULL DEFAULT 0,
  litergewicht DOUBLE NOT NULL DEFAULT 0,
  tafel2 DOUBLE NOT NULL DEFAULT 0,
  tafel3 DOUBLE NOT NULL DEFAULT 0,
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  lager INT NOT NULL DEFAULT 0,
  steuer_artikel VARCHAR(255) NOT NULL DEFAULT '',
  sorte INT NOT NULL DEFAULT 0,
  steuerlager INT NOT NULL DEFAULT 0,
  KEY inventurzeile_inventur (inventur)
) DEFAULT CHARSET=utf8mb4;

-- rooms of a stock taking (columns are prefixed with r_)
CREATE TABLE IF NOT EXISTS raumliste (
  r_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  r_inventur INT NOT NULL DEFAULT 0,
  r_bezeichnung VARCHAR(255) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBKalender
-- ---------------------------------------------------------------------------------------------

-- calendar settings (the single row id 1): holidays and whether Saturday is a work day
CREATE TABLE IF NOT EXISTS kalender (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  feiertage TEXT NOT NULL DEFAULT '',
  saturday INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- appointments; faellig is the due day in milliseconds
CREATE TABLE IF NOT EXISTS termine (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  comment TEXT NOT NULL DEFAULT '',
  vg VARCHAR(20) NOT NULL DEFAULT '',
  hg VARCHAR(20) NOT NULL DEFAULT '',
  erstellt_datum DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  erstellt_user VARCHAR(80) NOT NULL DEFAULT '',
  geaendert_datum DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert_user VARCHAR(80) NOT NULL DEFAULT '',
  faellig BIGINT NOT NULL DEFAULT 0,
  erledigt INT NOT NULL DEFAULT 0,
  erledigt_datum DATETIME NULL DEFAULT NULL,
  erledigt_user VARCHAR(80) NOT NULL DEFAULT '',
  KEY termine_faellig (faellig)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBKontrakte
-- ---------------------------------------------------------------------------------------------

-- supply contracts for a recipe over a period; einheit 1 liter, 2 kg, 3 LA
CREATE TABLE IF NOT EXISTS kontrakte (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  typ INT NOT NULL DEFAULT 0,
  aktiv INT NOT NULL DEFAULT 1,
  name VARCHAR(255) NOT NULL DEFAULT '',
  rezeptur INT NOT NULL DEFAULT 0,
  adresse_id INT NOT NULL DEFAULT 0,
  adresse_text TEXT NOT NULL DEFAULT '',
  bemerkungen TEXT NOT NULL DEFAULT '',
  menge DOUBLE NOT NULL DEFAULT 0,
  einheit INT NOT NULL DEFAULT 1,
  `start` DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  ende DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user1 VARCHAR(80) NOT NULL DEFAULT '',
  user2 VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBLager
-- ---------------------------------------------------------------------------------------------

-- stores (Lager) with colours hg (background) and vg (foreground)
CREATE TABLE IF NOT EXISTS lager (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL DEFAULT '',
  ersatztext VARCHAR(255) NOT NULL DEFAULT '',
  comment TEXT NOT NULL DEFAULT '',
  liste INT NOT NULL DEFAULT 0,
  hg VARCHAR(20) NOT NULL DEFAULT 'ffffff',
  vg VARCHAR(20) NOT NULL DEFAULT '000000',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  geaendert DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  user_2 VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBLosnummerVorlage
-- ---------------------------------------------------------------------------------------------

-- lot number templates
CREATE TABLE IF NOT EXISTS losnummer_vorlage (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  `value` VARCHAR(255) NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user VARCHAR(80) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- lot numbers issued from a template
CREATE TABLE IF NOT EXISTS losnummer_liste (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `value` VARCHAR(255) NOT NULL DEFAULT '',
  vorlage INT NOT NULL DEFAULT 0,
  datum DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user VARCHAR(80) NOT NULL DEFAULT '',
  KEY losnummer_liste_vorlage (vorlage)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBMessages
-- ---------------------------------------------------------------------------------------------

-- messages by typ
CREATE TABLE IF NOT EXISTS messages (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  typ INT NOT NULL DEFAULT 0,
  message TEXT NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBOptionen
-- ---------------------------------------------------------------------------------------------

-- options per user and typ, stored as a Properties text
CREATE TABLE IF NOT EXISTS optionen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  typ INT NOT NULL DEFAULT 0,
  user VARCHAR(80) NOT NULL DEFAULT '',
  options MEDIUMTEXT NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBPaletten
-- ---------------------------------------------------------------------------------------------

-- pallet layouts
CREATE TABLE IF NOT EXISTS paletten (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  inhalt DOUBLE NOT NULL DEFAULT 0,
  flaschen_per_karton INT NOT NULL DEFAULT 0,
  karton_per_palette INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBProben
-- ---------------------------------------------------------------------------------------------

-- retained samples
CREATE TABLE IF NOT EXISTS proben (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  rezeptur INT NOT NULL DEFAULT 0,
  rezeptur_bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  adressen TEXT NOT NULL DEFAULT '',
  losnummer VARCHAR(255) NOT NULL DEFAULT '',
  bemerkungen TEXT NOT NULL DEFAULT '',
  erstellt DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  user_1 VARCHAR(80) NOT NULL DEFAULT '',
  deleted INT NOT NULL DEFAULT 0,
  entsorgt DATETIME NULL DEFAULT NULL,
  user_2 VARCHAR(80) NOT NULL DEFAULT '',
  KEY proben_losnummer (losnummer)
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBProperties
-- ---------------------------------------------------------------------------------------------

-- key/value settings
CREATE TABLE IF NOT EXISTS properties (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  p_key VARCHAR(255) NOT NULL DEFAULT '',
  p_value TEXT NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBSTWListe
-- ---------------------------------------------------------------------------------------------

-- keywords with colours
CREATE TABLE IF NOT EXISTS stichworte (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  stichwort VARCHAR(255) NOT NULL DEFAULT '',
  hg VARCHAR(20) NOT NULL DEFAULT 'ffffff',
  vg VARCHAR(20) NOT NULL DEFAULT '000000'
) DEFAULT CHARSET=utf8mb4;

-- keyword filter of the client (a single row, "<main>&<client>")
CREATE TABLE IF NOT EXISTS clientfilter (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  stichworte TEXT NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBTank
-- ---------------------------------------------------------------------------------------------

-- places (rooms) of the tank plan
CREATE TABLE IF NOT EXISTS orte (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  comment TEXT NOT NULL DEFAULT '',
  shape TEXT NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- tanks with position (px, py) and radius (pr) in the plan of their ort
CREATE TABLE IF NOT EXISTS tanks (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  nummer VARCHAR(80) NOT NULL DEFAULT '',
  liter DOUBLE NOT NULL DEFAULT 0,
  comment TEXT NOT NULL DEFAULT '',
  px INT NOT NULL DEFAULT 0,
  py INT NOT NULL DEFAULT 0,
  pr INT NOT NULL DEFAULT 0,
  ort INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBTemperatur
-- ---------------------------------------------------------------------------------------------

-- temperature zones (°C, min to max inclusive); the lowest id wins where zones overlap
CREATE TABLE IF NOT EXISTS temperaturzonen (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT '',
  vg VARCHAR(20) NOT NULL DEFAULT '000000',
  hg VARCHAR(20) NOT NULL DEFAULT 'ffffff',
  `min` INT NOT NULL DEFAULT 0,
  `max` INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- DBZutatenverzeichnis
-- ---------------------------------------------------------------------------------------------

-- ingredient list rules: keyword id, unit, value, text, by priority
CREATE TABLE IF NOT EXISTS zutatenverzeichnis (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  priority INT NOT NULL DEFAULT 0,
  stichwort INT NOT NULL DEFAULT 0,
  einheit INT NOT NULL DEFAULT 0,
  wert DOUBLE NOT NULL DEFAULT 0,
  bezeichnung VARCHAR(255) NOT NULL DEFAULT ''
) DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- seed rows
-- ---------------------------------------------------------------------------------------------

-- units. The ids follow RzClient's EINHEIT_* constants (0 comment, 1 liter, 2 kg, 3 LA,
-- 4 strength, 5 extract, 6 factor); for these typ equals the id. DBEinheiten looks units up by
-- lower-case name ("liter", "kg", "la", "gramm", "100ml"), so names are lower case. Id 11 is the
-- default unit of a lab value (DBLaborwerte). faktor converts into the base unit of typ:
-- value * faktor = liters (typ 1) or kg (typ 2).
SET @old_sql_mode = @@SESSION.sql_mode;
SET SESSION sql_mode = CONCAT(@@SESSION.sql_mode, ',NO_AUTO_VALUE_ON_ZERO');
INSERT IGNORE INTO einheiten (id, name, typ, faktor) VALUES
  (0, 'kommentar', 0, 1),
  (1, 'liter', 1, 1),
  (2, 'kg', 2, 1),
  (3, 'la', 3, 1),
  (4, '%vol', 4, 1),
  (5, '%mas', 5, 1),
  (6, 'faktor', 6, 1),
  (7, 'gramm', 2, 0.001),
  (8, '100ml', 1, 0.1),
  (9, 'ml', 1, 0.001),
  (10, 'hl', 1, 100),
  (11, 'mg', 2, 0.000001);
SET SESSION sql_mode = @old_sql_mode;

-- base units: 1 liter, 2 kg, 3 LA (litergewicht is "kg/Liter"); einheit names the units row
INSERT IGNORE INTO grundeinheiten (id, name, einheit) VALUES
  (1, 'Liter', 1),
  (2, 'kg', 2),
  (3, 'LA', 3);

-- the base currency (id 1); other rates are relative to it
INSERT IGNORE INTO currencies (id, name, shortname, rate, user_1) VALUES
  (1, 'Euro', 'EUR', 1, '');

-- single-row settings that the code reads and updates in place: holidays, label character
-- rules, lot number templates (empty: the option losnummer.vtemplate applies), filters
INSERT IGNORE INTO kalender (id, feiertage, saturday) VALUES (1, '', 0);
INSERT IGNORE INTO lieferschein_l_muster (id, `remove`, muster) VALUES (1, '', '');
INSERT IGNORE INTO losnummer (id, template, vtemplate) VALUES (1, '', '');
INSERT IGNORE INTO clientfilter (id, stichworte) VALUES (1, '');
INSERT IGNORE INTO ablagefilter (id, stichworte) VALUES (1, '');

-- the base acid (id 1) that the recipe calculation relates acids to
INSERT IGNORE INTO acid (id, `system`, name, factor) VALUES (1, 1, 'Weinsäure', 1);

-- tank plan: 0 = the plan follows the window size, 1 = fixed size from the options
INSERT IGNORE INTO properties (id, p_key, p_value) VALUES (1, 'tanklager.mode.fix', '0');

-- the label sheet of option etiketten.bogen (1): A4 (210 x 297 mm, the sheet's size) with 3 x 8
-- labels, printed with report 39
INSERT IGNORE INTO etikettenbogen (id, name, image, num_columns, num_rows, width, height, report) VALUES
  (1, 'A4 3 x 8', '', 3, 8, 210, 297, 39);
