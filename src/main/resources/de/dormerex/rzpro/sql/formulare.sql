-- Report definitions for RzClient: one row of formulare per report.* option that a menu entry
-- prints (the option's default in options.properties points at the id). Read by
-- DBReport.dbGetReport and parsed by ReportAusgabe.getReport after $locale.key$, $options.key$
-- and $var.datum$ are expanded.
-- Load after schema.sql, e.g.: mariadb rzpro < formulare.sql
SET NAMES utf8mb4;

-- 1: report.adresse (typ 0), AdressenAusgabeDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (1, 0, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Adressliste',
'<report name="Adressliste" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Adressliste</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="70" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">Firma</label>
    <label x="170" y="35">Name</label>
    <label x="340" y="35">Kd.-Nr. 1</label>
    <label x="420" y="35">Kd.-Nr. 2</label>
    <label x="0" y="49">Anschrift</label>
    <label x="250" y="49">Telefon</label>
    <label x="340" y="49">Mobil</label>
    <label x="420" y="49">Fax</label>
    <label x="0" y="63">E-Mail</label>
    <label x="170" y="63">Bemerkung</label>
    <label x="0" y="77">Erstellt</label>
    <label x="250" y="77">Geändert</label>
    <label x="0" y="91">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="Firma" x="0" y="0"/>
    <string-field fieldname="Name" x="170" y="0"/>
    <string-field fieldname="Kd1" x="340" y="0"/>
    <string-field fieldname="Kd2" x="420" y="0"/>
    <string-field fieldname="Ort" x="0" y="14"/>
    <string-field fieldname="Telefon" x="250" y="14"/>
    <string-field fieldname="Mobil" x="340" y="14"/>
    <string-field fieldname="Fax" x="420" y="14"/>
    <string-field fieldname="Mail" x="0" y="28"/>
    <string-field fieldname="Comment" x="170" y="28"/>
    <string-field fieldname="Erstellt" x="0" y="42"/>
    <string-field fieldname="Geaendert" x="250" y="42"/>
    <label x="0" y="56"/>
  </items>
</report>');

-- 2: report.notiz (typ 1), NotizAusgabeDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (2, 1, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Notiz',
'<report name="Notiz" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Notiz</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Titel:</label>
    <string-field fieldname="titel" x="80" y="14"/>
    <label x="0" y="28">Adressen:</label>
    <string-field fieldname="adressen" x="80" y="28"/>
    <label x="0" y="42">Stichworte:</label>
    <string-field fieldname="stichworte" x="80" y="42"/>
    <string-field fieldname="erstellt" x="0" y="56"/>
    <string-field fieldname="geaendert" x="250" y="56"/>
    <label x="0" y="70">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="70"/>
    <label x="200" y="70">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="70"/>
    <label x="0" y="91">Text</label>
    <label x="0" y="105">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="zeile" x="0" y="0"/>
  </items>
</report>');

-- 3: report.rezeptur (typ 2), RezepturAusgabeDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (3, 2, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Rezeptur',
'<report name="Rezeptur" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Rezeptur</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Rezeptur:</label>
    <string-field fieldname="titel" x="80" y="14"/>
    <label x="0" y="28">Adressen:</label>
    <string-field fieldname="adressen" x="80" y="28"/>
    <label x="0" y="42">Stichworte:</label>
    <string-field fieldname="stichworte" x="80" y="42"/>
    <string-field fieldname="erstellt" x="0" y="56"/>
    <string-field fieldname="geaendert" x="250" y="56"/>
    <label x="0" y="70">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="70"/>
    <label x="200" y="70">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="70"/>
    <label x="0" y="91">Angabe</label>
    <label x="180" y="91">Wert</label>
    <label x="0" y="105">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="zeile_1" x="0" y="0"/>
    <string-field fieldname="zeile_2" x="180" y="0"/>
  </items>
</report>');

-- 6: report.containerliste (typ 5), ContainerListeDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (6, 5, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Containerliste',
'<report name="Containerliste" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Containerliste</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">Nr.</label>
    <label x="50" y="35">Name</label>
    <label x="220" y="35">Ordner</label>
    <label x="340" y="35">Tara kg</label>
    <label x="420" y="35">Status</label>
    <label x="50" y="49">Letzte Adresse</label>
    <label x="220" y="49">Letzte Füllung</label>
    <label x="340" y="49">Letztes Datum</label>
    <label x="50" y="63">Bemerkungen</label>
    <label x="0" y="77">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <number-field fieldname="nummer" format="0" x="0" y="0"/>
    <string-field fieldname="name" x="50" y="0"/>
    <string-field fieldname="ordner" x="220" y="0"/>
    <number-field fieldname="tara" format="#,##0.00" x="340" y="0"/>
    <band name="outBand" y="0">
      <label x="420" y="0">ausgegeben</label>
    </band>
    <band name="inBand" y="0">
      <label x="420" y="0">im Lager</label>
    </band>
    <string-field fieldname="adresse" x="50" y="14"/>
    <string-field fieldname="fuellung" x="220" y="14"/>
    <string-field fieldname="letztesDatum" x="340" y="14"/>
    <string-field fieldname="bemerkungen" x="50" y="28"/>
    <label x="0" y="42"/>
  </items>
  <functions>
    <function class="de.dormerex.rzpro.ausgabe.VisibleContainerBandFunction" name="containerstatus"/>
  </functions>
</report>');

-- 8: report.statistik (typ 9), StatistikDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (8, 9, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Lagerstatistik',
'<report name="Lagerstatistik" pageformat="A4" orientation="landscape">
  <pageheader>
    <label x="0" y="0">Lagerstatistik</label>
    <label x="600" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Auswahl: Zugänge</label>
    <string-field fieldname="auswahl_zugang" x="90" y="14"/>
    <label x="150" y="14">Abgänge</label>
    <string-field fieldname="auswahl_abgang" x="200" y="14"/>
    <label x="260" y="14">Benutzer</label>
    <string-field fieldname="auswahl_benutzer" x="310" y="14"/>
    <label x="420" y="14">Losnummer</label>
    <string-field fieldname="auswahl_losnummer" x="480" y="14"/>
    <label x="580" y="14">von</label>
    <date-field fieldname="auswahl_von" format="dd.MM.yyyy" x="600" y="14"/>
    <label x="670" y="14">bis</label>
    <date-field fieldname="auswahl_bis" format="dd.MM.yyyy" x="690" y="14"/>
    <label x="0" y="28">Gedruckt von</label>
    <string-field fieldname="user" x="90" y="28"/>
    <label x="200" y="28">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="28"/>
    <label x="0" y="49">Datum</label>
    <label x="90" y="49">Art</label>
    <label x="150" y="49">Vorgang</label>
    <label x="250" y="49">Bezeichnung</label>
    <label x="450" y="49">Losnummer</label>
    <label x="560" y="49">Benutzer</label>
    <label x="660" y="49">% vol</label>
    <label x="90" y="63">Zugang Liter</label>
    <label x="170" y="63">Zugang kg</label>
    <label x="250" y="63">Zugang l A.</label>
    <label x="330" y="63">Abgang Liter</label>
    <label x="410" y="63">Abgang kg</label>
    <label x="490" y="63">Abgang l A.</label>
    <label x="570" y="63">Rest Liter</label>
    <label x="640" y="63">Rest kg</label>
    <label x="700" y="63">Rest l A.</label>
    <label x="0" y="77">Litergew.</label>
    <label x="90" y="77">Herstellung</label>
    <label x="330" y="77">Adressen</label>
    <label x="90" y="91">Bemerkungen</label>
    <label x="0" y="105">------------------------------------------------------------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <date-field fieldname="buchungsdatum" format="dd.MM.yyyy HH:mm" x="0" y="0"/>
    <string-field fieldname="typ" x="90" y="0"/>
    <string-field fieldname="code" x="150" y="0"/>
    <string-field fieldname="bezeichnung" x="250" y="0"/>
    <string-field fieldname="losnummer" x="450" y="0"/>
    <string-field fieldname="benutzer" x="560" y="0"/>
    <number-field fieldname="staerke" format="#,##0.00" x="660" y="0"/>
    <band name="zugang" y="14">
      <number-field fieldname="liter" format="#,##0.000" x="90" y="0"/>
      <number-field fieldname="kg" format="#,##0.000" x="170" y="0"/>
      <number-field fieldname="la" format="#,##0.000" x="250" y="0"/>
    </band>
    <band name="abgang" y="14">
      <number-field fieldname="liter" format="#,##0.000" x="330" y="0"/>
      <number-field fieldname="kg" format="#,##0.000" x="410" y="0"/>
      <number-field fieldname="la" format="#,##0.000" x="490" y="0"/>
    </band>
    <number-field fieldname="rest_liter" format="#,##0.000" x="570" y="14"/>
    <number-field fieldname="rest_kg" format="#,##0.000" x="640" y="14"/>
    <number-field fieldname="rest_la" format="#,##0.000" x="700" y="14"/>
    <number-field fieldname="litergewicht" format="#,##0.00" x="0" y="28"/>
    <string-field fieldname="herstellung_losnummer" x="90" y="28"/>
    <string-field fieldname="adressen" x="330" y="28"/>
    <string-field fieldname="bemerkungen" x="90" y="42"/>
    <label x="0" y="56"/>
  </items>
  <reportfooter>
    <label x="0" y="0">Saldo:</label>
    <label x="90" y="0">Liter</label>
    <number-field fieldname="saldo_liter" format="#,##0.000" x="130" y="0"/>
    <label x="230" y="0">kg</label>
    <number-field fieldname="saldo_kg" format="#,##0.000" x="250" y="0"/>
    <label x="350" y="0">l A.</label>
    <number-field fieldname="saldo_la" format="#,##0.000" x="380" y="0"/>
  </reportfooter>
  <functions>
    <function class="de.dormerex.rzpro.ausgabe.VisibleStatistikBandFunction" name="zu_abgang"/>
  </functions>
</report>');

-- 12: report.verlauf (typ 13), VerlaufDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (12, 13, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Verlauf',
'<report name="Verlauf" pageformat="A4" orientation="landscape">
  <pageheader>
    <label x="0" y="0">Verlauf</label>
    <label x="600" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Losnummer:</label>
    <string-field fieldname="los" x="90" y="14"/>
    <label x="0" y="28">Gedruckt von</label>
    <string-field fieldname="user" x="90" y="28"/>
    <label x="200" y="28">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="28"/>
    <label x="0" y="49">Datum</label>
    <label x="90" y="49">Art</label>
    <label x="150" y="49">Vorgang</label>
    <label x="250" y="49">Bezeichnung</label>
    <label x="450" y="49">Losnummer</label>
    <label x="560" y="49">Benutzer</label>
    <label x="660" y="49">% vol</label>
    <label x="90" y="63">Zugang Liter</label>
    <label x="170" y="63">Zugang kg</label>
    <label x="250" y="63">Zugang l A.</label>
    <label x="330" y="63">Abgang Liter</label>
    <label x="410" y="63">Abgang kg</label>
    <label x="490" y="63">Abgang l A.</label>
    <label x="570" y="63">Rest Liter</label>
    <label x="640" y="63">Rest kg</label>
    <label x="700" y="63">Rest l A.</label>
    <label x="0" y="77">Litergew.</label>
    <label x="90" y="77">Herstellung</label>
    <label x="90" y="91">Bemerkungen</label>
    <label x="0" y="105">------------------------------------------------------------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <date-field fieldname="buchungsdatum" format="dd.MM.yyyy HH:mm" x="0" y="0"/>
    <string-field fieldname="typ" x="90" y="0"/>
    <string-field fieldname="code" x="150" y="0"/>
    <string-field fieldname="bezeichnung" x="250" y="0"/>
    <string-field fieldname="losnummer" x="450" y="0"/>
    <string-field fieldname="benutzer" x="560" y="0"/>
    <number-field fieldname="staerke" format="#,##0.00" x="660" y="0"/>
    <band name="zugang" y="14">
      <number-field fieldname="liter" format="#,##0.000" x="90" y="0"/>
      <number-field fieldname="kg" format="#,##0.000" x="170" y="0"/>
      <number-field fieldname="la" format="#,##0.000" x="250" y="0"/>
    </band>
    <band name="abgang" y="14">
      <number-field fieldname="liter" format="#,##0.000" x="330" y="0"/>
      <number-field fieldname="kg" format="#,##0.000" x="410" y="0"/>
      <number-field fieldname="la" format="#,##0.000" x="490" y="0"/>
    </band>
    <number-field fieldname="rest_liter" format="#,##0.000" x="570" y="14"/>
    <number-field fieldname="rest_kg" format="#,##0.000" x="640" y="14"/>
    <number-field fieldname="rest_la" format="#,##0.000" x="700" y="14"/>
    <number-field fieldname="litergewicht" format="#,##0.00" x="0" y="28"/>
    <string-field fieldname="herstellung_losnummer" x="90" y="28"/>
    <string-field fieldname="bemerkungen" x="90" y="42"/>
    <label x="0" y="56"/>
  </items>
  <functions>
    <function class="de.dormerex.rzpro.ausgabe.VisibleStatistikBandFunction" name="zu_abgang"/>
  </functions>
</report>');

-- 14: report.datenblatt (typ 18), DatenblattDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (14, 18, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Datenblatt',
'<report name="Datenblatt" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Datenblatt</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Produkt:</label>
    <string-field fieldname="titel" x="80" y="14"/>
    <label x="0" y="28">Stärke:</label>
    <number-field fieldname="staerke" format="#,##0.00" x="80" y="28"/>
    <label x="130" y="28">% vol</label>
    <label x="0" y="42">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="42"/>
    <label x="200" y="42">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="42"/>
    <label x="0" y="63">Angaben</label>
    <label x="0" y="77">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field name="text" fieldname="zeile" x="0" y="0"/>
    <string-field name="fett" fieldname="zeile" x="0" y="0"/>
    <label name="linie" x="0" y="0">__________________________________________________________________________________________</label>
  </items>
  <functions>
    <function class="de.dormerex.rzpro.ausgabe.VisibleDatenblattBandFunction" name="zeilenart"/>
  </functions>
</report>');

-- 16: report.probe (typ 20), ProbeDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (16, 20, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Probe',
'<report name="Probe" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Probe</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <string-field fieldname="nummer" x="0" y="14"/>
    <string-field fieldname="losnummer" x="200" y="14"/>
    <label x="0" y="28">Bezeichnung:</label>
    <string-field fieldname="bezeichnung" x="80" y="28"/>
    <label x="0" y="42">Adressen:</label>
    <string-field fieldname="adressen" x="80" y="42"/>
    <string-field fieldname="erstellt" x="0" y="56"/>
    <label x="0" y="70">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="70"/>
    <label x="200" y="70">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="70"/>
    <label x="0" y="91">Bemerkungen</label>
    <label x="0" y="105">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="zeile" x="0" y="0"/>
  </items>
</report>');

-- 17: report.zutatenverzeichnis (typ 21), ZutatenverzeichnisDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (17, 21, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Zutatenverzeichnis',
'<report name="Zutatenverzeichnis" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Zutatenverzeichnis</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Produkt:</label>
    <string-field fieldname="titel" x="80" y="14"/>
    <label x="0" y="28">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="28"/>
    <label x="200" y="28">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="28"/>
    <label x="0" y="49">Zutaten</label>
    <label x="0" y="63">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="zeile" x="0" y="0"/>
  </items>
</report>');

-- 18: report.probenliste (typ 25), ProbenListeDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (18, 25, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Probenliste',
'<report name="Probenliste" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Probenliste</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">X</label>
    <label x="15" y="35">Nr.</label>
    <label x="60" y="35">Losnummer</label>
    <label x="170" y="35">Bezeichnung</label>
    <label x="380" y="35">Erstellt</label>
    <label x="15" y="49">Erstellt von</label>
    <label x="170" y="49">Adressen</label>
    <label x="15" y="63">Bemerkungen</label>
    <label x="0" y="77">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="entsorgt" x="0" y="0"/>
    <string-field fieldname="nummer" x="15" y="0"/>
    <string-field fieldname="losnummer" x="60" y="0"/>
    <string-field fieldname="bezeichnung" x="170" y="0"/>
    <string-field fieldname="erstellt" x="380" y="0"/>
    <string-field fieldname="user_1" x="15" y="14"/>
    <string-field fieldname="adressen" x="170" y="14"/>
    <string-field fieldname="zeile" x="15" y="28"/>
    <label x="0" y="42"/>
  </items>
</report>');

-- 21: report.laborwerte (typ 28), LaborwertDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (21, 28, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Laborwertberechnung',
'<report name="Laborwertberechnung" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Laborwertberechnung</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Rezeptur:</label>
    <string-field fieldname="rezeptur" x="80" y="14"/>
    <label x="0" y="28">Laborwert:</label>
    <string-field fieldname="laborwert" x="80" y="28"/>
    <label x="250" y="28">Messeinheit:</label>
    <string-field fieldname="messeinheit" x="320" y="28"/>
    <label x="400" y="28">(</label>
    <string-field fieldname="einheit1" x="405" y="28"/>
    <label x="440" y="28">je</label>
    <string-field fieldname="einheit2" x="460" y="28"/>
    <label x="500" y="28">)</label>
    <label x="0" y="42">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="42"/>
    <label x="200" y="42">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="42"/>
    <label x="0" y="63">Bestandteil</label>
    <label x="170" y="63">Wert</label>
    <label x="230" y="63">Einheit</label>
    <label x="300" y="63">Menge Rezeptur</label>
    <label x="410" y="63">Menge</label>
    <label x="0" y="77">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="vi_rezeptur" x="0" y="0"/>
    <string-field fieldname="value" x="170" y="0"/>
    <string-field fieldname="einheit" x="230" y="0"/>
    <string-field fieldname="rezepturmenge" x="300" y="0"/>
    <string-field fieldname="rezeptureinheit" x="360" y="0"/>
    <string-field fieldname="menge" x="410" y="0"/>
    <string-field fieldname="mengeneinheit" x="470" y="0"/>
  </items>
  <reportfooter>
    <label x="0" y="0">Summe:</label>
    <label x="80" y="0">Liter</label>
    <string-field fieldname="summe_liter" x="110" y="0"/>
    <label x="200" y="0">kg</label>
    <string-field fieldname="summe_kg" x="220" y="0"/>
    <label x="310" y="0">l A.</label>
    <string-field fieldname="summe_la" x="340" y="0"/>
    <label x="0" y="14">Laborwert:</label>
    <label x="80" y="14">Liter</label>
    <string-field fieldname="summe_value_liter" x="110" y="14"/>
    <label x="200" y="14">kg</label>
    <string-field fieldname="summe_value_kg" x="220" y="14"/>
    <label x="310" y="14">l A.</label>
    <string-field fieldname="summe_value_la" x="340" y="14"/>
    <string-field fieldname="ergebnis_string" x="0" y="28"/>
  </reportfooter>
</report>');

-- 22: report.mhd (typ 29), MHDDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (22, 29, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'MHD-Liste',
'<report name="MHD-Liste" pageformat="A4" orientation="landscape">
  <pageheader>
    <label x="0" y="0">Mindesthaltbarkeit</label>
    <label x="600" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">Bezeichnung</label>
    <label x="200" y="35">Artikelnr.</label>
    <label x="300" y="35">Losnummer</label>
    <label x="420" y="35">MHD</label>
    <label x="500" y="35">Temperatur</label>
    <label x="0" y="49">------------------------------------------------------------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="bezeichnung" x="0" y="0"/>
    <string-field fieldname="artikelnummer" x="200" y="0"/>
    <string-field fieldname="losnummer" x="300" y="0"/>
    <string-field fieldname="mhd" x="420" y="0"/>
    <string-field fieldname="temperatur" x="500" y="0"/>
  </items>
</report>');

-- 23: report.ergebnisliste_bestand (typ 30), BestandswarnungslisteDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (23, 30, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Bestandswarnungen',
'<report name="Bestandswarnungen" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Bestandswarnungen</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">Rezeptur</label>
    <label x="350" y="35">Fehlmenge</label>
    <label x="0" y="49">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="name" x="0" y="0"/>
    <string-field fieldname="liter" x="350" y="0"/>
  </items>
</report>');

-- 24: report.auftragsliste (typ 33), AuftragslisteDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (24, 33, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Auftragsliste',
'<report name="Auftragsliste" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Auftragsliste</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Woche:</label>
    <string-field fieldname="datum_kw" x="80" y="14"/>
    <label x="0" y="28">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="28"/>
    <label x="200" y="28">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="28"/>
    <label x="0" y="49">Fällig</label>
    <label x="70" y="49">Woche</label>
    <label x="200" y="49">Status</label>
    <label x="330" y="49">Menge</label>
    <label x="0" y="63">Auftrag</label>
    <label x="200" y="63">Menge und Auftrag</label>
    <label x="0" y="77">Erstellt</label>
    <label x="70" y="77">von</label>
    <label x="170" y="77">Geändert</label>
    <label x="240" y="77">von</label>
    <label x="340" y="77">In Arbeit bei</label>
    <label x="0" y="91">Bemerkungen</label>
    <label x="0" y="105">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <date-field fieldname="faellig_datum" format="dd.MM.yyyy" x="0" y="0"/>
    <string-field fieldname="faellig_kw" x="70" y="0"/>
    <string-field fieldname="faellig_string" x="200" y="0"/>
    <string-field fieldname="menge" x="330" y="0"/>
    <string-field fieldname="bezeichnung" x="0" y="14"/>
    <string-field fieldname="menge_bezeichnung" x="200" y="14"/>
    <date-field fieldname="erstellt_datum" format="dd.MM.yyyy" x="0" y="28"/>
    <string-field fieldname="erstellt_user" x="70" y="28"/>
    <date-field fieldname="geaendert_datum" format="dd.MM.yyyy" x="170" y="28"/>
    <string-field fieldname="geaendert_user" x="240" y="28"/>
    <string-field fieldname="arbeit_user" x="340" y="28"/>
    <string-field fieldname="bemerkungen" x="0" y="42"/>
    <label x="0" y="56"/>
  </items>
</report>');

-- 26: report.konform (typ 35), KonformDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (26, 35, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Konformitätsliste',
'<report name="Konformitätsliste" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Konformitätsliste</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">Rezeptur</label>
    <label x="250" y="35">Konform seit</label>
    <label x="350" y="35">Bemerkungen</label>
    <label x="0" y="49">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="rezepturbezeichnung" x="0" y="0"/>
    <string-field fieldname="konformdatum" x="250" y="0"/>
    <string-field fieldname="bemerkungen" x="350" y="0"/>
  </items>
</report>');

-- 27: report.tankbelegung (typ 36), TankbelegungDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (27, 36, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Tankbelegung',
'<report name="Tankbelegung" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Tankbelegung</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">Tank / Stellplatz</label>
    <label x="200" y="35">Belegung</label>
    <label x="0" y="49">Inhalt</label>
    <label x="0" y="63">Bemerkungen</label>
    <label x="0" y="77">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="titel" x="0" y="0"/>
    <string-field fieldname="belegt" x="200" y="0"/>
    <string-field fieldname="inhalt" x="0" y="14"/>
    <string-field fieldname="bemerkungen" x="0" y="28"/>
    <label x="0" y="42"/>
  </items>
</report>');

-- 30: report.mischungsliste (typ 39), MischungslisteDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (30, 39, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Mischungsliste',
'<report name="Mischungsliste" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Mischungsliste</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">Nr.</label>
    <label x="50" y="35">Bezeichnung</label>
    <label x="230" y="35">Tank</label>
    <label x="300" y="35">Losnummer</label>
    <label x="430" y="35">l A.</label>
    <label x="50" y="49">Status</label>
    <label x="150" y="49">Erstellt</label>
    <label x="150" y="63">Geändert</label>
    <label x="150" y="77">Abgeschlossen</label>
    <label x="50" y="91">Bemerkungen</label>
    <label x="50" y="105">Tickets</label>
    <label x="0" y="119">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <groups>
    <group name="sorte">
      <groupheader>
        <label x="0" y="0">Sorte:</label>
        <string-field fieldname="mischung.sorte" x="50" y="0"/>
        <label x="300" y="0">Nr.</label>
        <number-field fieldname="mischung.sorte_id" format="0" x="320" y="0"/>
      </groupheader>
      <groupfooter>
        <label x="50" y="0">Summe l A. der Sorte</label>
        <number-field fieldname="summe_la_sorte" format="#,##0.000" x="430" y="0"/>
      </groupfooter>
      <fields>
        <field>mischung.sorte_id</field>
      </fields>
    </group>
  </groups>
  <items>
    <string-field fieldname="mischung.nummer" x="0" y="0"/>
    <string-field fieldname="mischung.bezeichnung" x="50" y="0"/>
    <string-field fieldname="mischung.tank" x="230" y="0"/>
    <string-field fieldname="mischung.losnummer" x="300" y="0"/>
    <string-field fieldname="mischung.la" x="430" y="0"/>
    <string-field fieldname="mischung.active" x="50" y="14"/>
    <string-field fieldname="mischung.erstellt" x="150" y="14"/>
    <string-field fieldname="mischung.geaendert" x="150" y="28"/>
    <string-field fieldname="mischung.abgeschlossen" x="150" y="42"/>
    <string-field fieldname="mischung.bemerkungen" x="50" y="56"/>
    <string-field fieldname="mischung.ticketliste" x="50" y="70"/>
    <label x="0" y="84"/>
  </items>
  <reportfooter>
    <label x="50" y="0">Summe l A. gesamt:</label>
    <string-field fieldname="mischung.summe" x="430" y="0"/>
  </reportfooter>
  <functions>
    <function class="de.dormerex.rzpro.ausgabe.GroupSumLAMischungFunction" name="summe_la_sorte">
      <properties>
        <property name="field">mischung.la_double</property>
        <property name="group">sorte</property>
      </properties>
    </function>
  </functions>
</report>');

-- 32: report.trace (typ 41), TraceDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (32, 41, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Rückverfolgung',
'<report name="Rückverfolgung" pageformat="A4" orientation="landscape">
  <pageheader>
    <label x="0" y="0">Rückverfolgung</label>
    <label x="600" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Los:</label>
    <string-field fieldname="titel" x="80" y="14"/>
    <label x="0" y="28">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="28"/>
    <label x="200" y="28">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="28"/>
    <label x="0" y="49">Ebene</label>
    <label x="40" y="49">Eintrag</label>
    <label x="0" y="63">------------------------------------------------------------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <number-field fieldname="level" format="0" x="0" y="0"/>
    <string-field name="text" fieldname="zeile" x="40" y="0"/>
    <string-field name="h1" fieldname="zeile" x="40" y="0"/>
    <string-field name="h2" fieldname="zeile" x="40" y="0"/>
    <string-field name="h3" fieldname="zeile" x="40" y="0"/>
  </items>
  <functions>
    <function class="de.dormerex.rzpro.ausgabe.VisibleTraceBandFunction" name="zeilenart"/>
  </functions>
</report>');

-- 33: report.dependency_liste (typ 42), DependencyDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (33, 42, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Verwendungsnachweis',
'<report name="Verwendungsnachweis" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Verwendungsnachweis</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Rezeptur:</label>
    <string-field fieldname="rezeptur" x="80" y="14"/>
    <label x="0" y="28">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="28"/>
    <label x="200" y="28">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="28"/>
    <label x="0" y="49">Verwendet in</label>
    <label x="220" y="49">Lager</label>
    <label x="220" y="63">Steuerlager</label>
    <label x="370" y="63">Steuerartikel</label>
    <label x="0" y="77">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="name" x="0" y="0"/>
    <string-field fieldname="lager" x="220" y="0"/>
    <string-field fieldname="steuer_lager" x="220" y="14"/>
    <string-field fieldname="steuer_artikel" x="370" y="14"/>
    <label x="0" y="28"/>
  </items>
</report>');

-- 34: report.ergebnisliste (typ 43), ErgebnislisteAusgabeDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (34, 43, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Ergebnisliste',
'<report name="Ergebnisliste" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Ergebnisliste</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">Rezeptur</label>
    <label x="220" y="35">Artikelnr.</label>
    <label x="320" y="35">Firma</label>
    <label x="0" y="49">Spezifikation</label>
    <label x="0" y="63">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="name" x="0" y="0"/>
    <string-field fieldname="artikelnummer" x="220" y="0"/>
    <string-field fieldname="firma" x="320" y="0"/>
    <string-field fieldname="spezifikation" x="0" y="14"/>
    <label x="0" y="28"/>
  </items>
</report>');

-- 35: report.adressen_rezepturenliste (typ 44), AdressenRezepturenlisteDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (35, 44, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Rezepturen je Adresse',
'<report name="Rezepturen je Adresse" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Rezepturen je Adresse</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">Adresse</label>
    <label x="20" y="49">Rezeptur</label>
    <label x="0" y="63">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <groups>
    <group name="adresse">
      <groupheader>
        <string-field fieldname="firma" x="0" y="0"/>
      </groupheader>
      <fields>
        <field>firma</field>
      </fields>
    </group>
  </groups>
  <items>
    <string-field fieldname="zeile" x="20" y="0"/>
  </items>
</report>');

-- 36: report.bestellungsliste (typ 45), BestellungslisteDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (36, 45, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Bestellungen',
'<report name="Bestellungen" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Bestellungen</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">Bestellt am</label>
    <label x="70" y="35">Bezeichnung</label>
    <label x="260" y="35">Artikelnr.</label>
    <label x="360" y="35">Lieferant</label>
    <label x="0" y="49">Bestellt von</label>
    <label x="70" y="49">Bestellmenge</label>
    <label x="260" y="49">Restmenge</label>
    <label x="0" y="63">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <date-field fieldname="bestelldatum" format="dd.MM.yyyy" x="0" y="0"/>
    <string-field fieldname="bezeichnung" x="70" y="0"/>
    <string-field fieldname="artikelnummer" x="260" y="0"/>
    <string-field fieldname="firma" x="360" y="0"/>
    <string-field fieldname="user_1" x="0" y="14"/>
    <string-field fieldname="bestellmenge" x="70" y="14"/>
    <string-field fieldname="restmenge" x="260" y="14"/>
    <label x="0" y="28"/>
  </items>
</report>');

-- 37: report.spezifikation_formblatt (typ 46), SpezifikationFormblattDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (37, 46, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Spezifikation',
'<report name="Spezifikation" pageformat="A4" orientation="portrait">
  <pageheader>
    <label x="0" y="0">Spezifikation</label>
    <label x="360" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Formblatt:</label>
    <string-field fieldname="titel" x="80" y="14"/>
    <label x="0" y="28">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="28"/>
    <label x="200" y="28">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="28"/>
    <label x="0" y="49">Angaben</label>
    <label x="0" y="63">----------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field name="text" fieldname="zeile" x="0" y="0"/>
    <string-field name="headline" fieldname="zeile" x="0" y="0"/>
  </items>
  <functions>
    <function class="de.dormerex.rzpro.ausgabe.VisibleSPFormblattBandFunction" name="zeilenart"/>
  </functions>
</report>');

-- 38: report.temperaturzonen (typ 47), TemperaturzonenDrucken
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (38, 47, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Temperaturzonen',
'<report name="Temperaturzonen" pageformat="A4" orientation="landscape">
  <pageheader>
    <label x="0" y="0">Temperaturzonen</label>
    <label x="600" y="0">Stand: $var.datum$</label>
    <label x="0" y="14">Gedruckt von</label>
    <string-field fieldname="user" x="80" y="14"/>
    <label x="200" y="14">am</label>
    <date-field fieldname="datum" format="dd.MM.yyyy HH:mm" x="220" y="14"/>
    <label x="0" y="35">Bezeichnung</label>
    <label x="200" y="35">Artikelnr.</label>
    <label x="300" y="35">Minimum</label>
    <label x="400" y="35">Maximum</label>
    <label x="500" y="35">Durchschnitt</label>
    <label x="620" y="35">Zone</label>
    <label x="0" y="49">------------------------------------------------------------------------------------------------------------------------------------------------------</label>
  </pageheader>
  <items>
    <string-field fieldname="bezeichnung" x="0" y="0"/>
    <string-field fieldname="artikelnummer" x="200" y="0"/>
    <string-field fieldname="tempvon" x="300" y="0"/>
    <string-field fieldname="tempbis" x="400" y="0"/>
    <string-field fieldname="tempschnitt" x="500" y="0"/>
    <string-field fieldname="zone" x="620" y="0"/>
  </items>
</report>');

-- 39: report.etiketten (typ 48), EtikettenDrucken; the sheet etikettenbogen 1: A4 without margins,
-- 3 columns of 70 mm (198.43 pt) and 8 rows of 37 mm (104.88 pt), one sheet row per row of data
INSERT INTO formulare (id, typ, `system`, erstellt, geaendert, user_1, user_2, name, formular) VALUES (39, 48, 1, '2026-01-01 00:00:00', '2026-01-01 00:00:00', 'rzpro', 'rzpro', 'Etiketten',
'<report name="Etiketten" pageformat="A4" orientation="portrait" topmargin="1.4" leftmargin="0" bottommargin="0" rightmargin="0">
  <items height="104.88">
    <string-field fieldname="column_0_row_0" x="8" y="0"/>
    <string-field fieldname="column_0_row_1" x="8" y="14"/>
    <string-field fieldname="column_0_row_2" x="8" y="28"/>
    <string-field fieldname="column_0_row_3" x="8" y="42"/>
    <string-field fieldname="column_0_row_4" x="8" y="56"/>
    <image-field fieldname="losnummercode_0" x="8" y="70" width="150" height="20"/>
    <image-field fieldname="bild_0" x="164" y="70" width="26" height="20"/>
    <string-field fieldname="losnummer_0" x="8" y="90"/>
    <string-field fieldname="column_1_row_0" x="206.43" y="0"/>
    <string-field fieldname="column_1_row_1" x="206.43" y="14"/>
    <string-field fieldname="column_1_row_2" x="206.43" y="28"/>
    <string-field fieldname="column_1_row_3" x="206.43" y="42"/>
    <string-field fieldname="column_1_row_4" x="206.43" y="56"/>
    <image-field fieldname="losnummercode_1" x="206.43" y="70" width="150" height="20"/>
    <image-field fieldname="bild_1" x="362.43" y="70" width="26" height="20"/>
    <string-field fieldname="losnummer_1" x="206.43" y="90"/>
    <string-field fieldname="column_2_row_0" x="404.85" y="0"/>
    <string-field fieldname="column_2_row_1" x="404.85" y="14"/>
    <string-field fieldname="column_2_row_2" x="404.85" y="28"/>
    <string-field fieldname="column_2_row_3" x="404.85" y="42"/>
    <string-field fieldname="column_2_row_4" x="404.85" y="56"/>
    <image-field fieldname="losnummercode_2" x="404.85" y="70" width="150" height="20"/>
    <image-field fieldname="bild_2" x="560.85" y="70" width="26" height="20"/>
    <string-field fieldname="losnummer_2" x="404.85" y="90"/>
  </items>
</report>');
