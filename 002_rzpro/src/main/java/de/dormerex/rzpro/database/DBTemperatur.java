package de.dormerex.rzpro.database;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.items.temperaturzone.temperaturZonenItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Zugriff auf die Temperaturzonen (Tabelle temperaturzonen: id, bezeichnung, vg, hg, min, max;
 * Temperaturen in °C).
 */
public class DBTemperatur {

	/**
	 * Overlapping zones are resolved in the query. With zones 0..10 and 10..20, a temperature of
	 * 10 lies in both because BETWEEN includes both ends, so the zone with the lower id is
	 * returned.
	 */
	RzPro rz;
	Connection con;

	PreparedStatement getZone;

	public DBTemperatur(RzPro rz, DBFactory db, Connection con) {
		this.rz = rz;
		this.con = con;
		setStatements();
	}

	private void setStatements() {
		try {
			// Overlapping zones: the one with the lowest id wins.
			getZone = con.prepareStatement("SELECT bezeichnung,vg,hg,min,max FROM temperaturzonen WHERE ? BETWEEN min AND max ORDER BY id LIMIT 1",
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		} catch (Exception e) {
			// If preparing fails, getZone stays null. Every later lookup then throws inside its
			// try, is logged and returns the default zone.
			rz.getLogFactory().logMessage(2, "DBTemperatur.setStatements", e.getLocalizedMessage());
		}
	}

	/**
	 * @param temperatur Temperatur in °C
	 * @return die Zone, in deren Bereich (min bis max, einschließlich) die Temperatur liegt; liegt
	 *         sie in keiner, eine Zone mit leerer Bezeichnung (nie null)
	 */
	public temperaturZonenItem getZone(int temperatur) {
		// The zone is created before the query so that no match, or a failed query, still returns
		// an item with default values instead of null.
		temperaturZonenItem zone = new temperaturZonenItem();
		try {
			getZone.setInt(1, temperatur);
			try (ResultSet rs = getZone.executeQuery()) {
				if (rs.next()) {
					// A null name is stored as "", so a matched zone with no name looks the same
					// to callers as no match.
					zone.setBezeichnung(rs.getString("bezeichnung") != null ? rs.getString("bezeichnung") : "");
					zone.setVg(rs.getString("vg"));
					zone.setHg(rs.getString("hg"));
					// An SQL NULL in min or max is read as 0 by JDBC getInt.
					zone.setMin(rs.getInt("min"));
					zone.setMax(rs.getInt("max"));
				}
			}
		} catch (Exception e) {
			rz.getLogFactory().logMessage(2, "DBTemperatur.getZone", e.getLocalizedMessage());
		}
		return zone;
	}
}
