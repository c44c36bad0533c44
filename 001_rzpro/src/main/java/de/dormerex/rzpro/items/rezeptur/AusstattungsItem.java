/*
 * Holds one equipment record and keeps its multi-line comment in two forms: a stored raw form, in
 * which component lines reference other records by [[id]], and a display form, in which those ids
 * are replaced by names. The constructor builds the display text from the raw one with
 * rawToComment, and CommentToRaw turns edited display text back into raw form, resolving names to
 * ids through the database. rechnen reads that raw form line by line, loads each referenced record
 * and its currency, and adds up price and weight into the per-container and per-batch totals that
 * the getters expose.
 */
package de.dormerex.rzpro.items.rezeptur;

import de.dormerex.rzpro.RzPro;
import de.dormerex.rzpro.database.ItemNotFoundException;
import de.dormerex.rzpro.items.currency.CurrencyItem;
import de.dormerex.rzpro.items.dialog.DialogItem;
import de.dormerex.rzpro.items.stichworte.StichwortListe;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AusstattungsItem implements Serializable
{
    RzPro rz;
    int id;
    int typ;
    String titel;
    /**
     * comment is the display text shown to the user; comment_1 is the raw text with [[id]]
     * references, regenerated from comment on every getRaw call.
     */
    String comment, comment_1;
    StichwortListe adressListe;
    StichwortListe stichwortListe;
    double gebindeGewicht, gebindeGroesse;
    String artikelnummer;
    BigDecimal preis;
    int waehrung;
    boolean liste;
    Date erstellt, geaendert;
    String user_1, user_2;
    /**
     * Cleared and refilled by each rechnen call, one AusstattungsZeile per resolvable component
     * line.
     */
    AusstattungsZeilenListe asZeilen;
    /**
     * These totals are only meaningful after rechnen; until then the two BigDecimal totals are
     * zero and the two Double weights are null.
     */
    BigDecimal gesamtPreis;
    Double gesamtGewicht;
    Double chargenGewicht;
    BigDecimal chargenPreis;
    int chargenMenge;

    Double marge, fracht;

    /**
     * The comment argument is the raw form; rz must already be set because rawToComment uses it
     * for number formatting and name lookups.
     */
    public AusstattungsItem(RzPro rz,
	    int id, String titel, String comment, StichwortListe adressListe,
	    StichwortListe stichwortListe, double gebindeGewicht,
	    double gebindeGroesse, String artikelnummer, BigDecimal preis,
	    int waehrung, boolean liste, Date erstellt,
	    Date geaendert, String user_1, String user_2)
    {
	this.rz=rz;
	this.id=id;
	typ=4;
	this.titel=titel;
	// The raw text is kept first so that the display text can be derived from it in the next step.
	comment_1=comment;
	this.comment=rawToComment(comment_1);
	this.adressListe=adressListe;
	this.stichwortListe=stichwortListe;
	this.gebindeGewicht=gebindeGewicht;
	this.gebindeGroesse=gebindeGroesse;
	this.artikelnummer=artikelnummer;
	this.preis=preis;
	this.waehrung=waehrung;
	this.liste=liste;
	this.erstellt=erstellt;
	this.geaendert=geaendert;
	this.user_1=user_1;
	this.user_2=user_2;

	asZeilen = new AusstattungsZeilenListe();
	// Prices are held at four decimal places with half-up rounding, as setPreis(String) also does.
	this.preis=preis.setScale(4,BigDecimal.ROUND_HALF_UP);

	// Starting at zero lets getGesamtPreis and getChargenPreis return a non-null value before
	// rechnen has run.
	gesamtPreis = new BigDecimal(0.0);
	chargenPreis = new BigDecimal(0.0);
    }

    /**
     * A component line needs at least three single-space-separated tokens and a first token
     * beginning with + or *. For example, "+ 2 Flasche" qualifies, while "+ 2" and "2 Flasche x"
     * do not.
     */
    public boolean isAusstattungsZeile(String comment)
    {
	boolean ret = false;
	if(!comment.equals(""))
	{
	    String words[] = comment.split(" ");
	    switch(words.length)
	    {
		case 0:
		    ret=false;
		break;
		case 1:
		    ret=false;
		break;
		case 2:
		    ret=false;
		break;
		default:
		    if(words[0].startsWith("+") || words[0].startsWith("*"))
		    {
			ret=true;
		    }
		break;
	    }
	}
	return ret;
    }

    //hierbei werden rezept_ids in namen umgewandelt, zum anzeigen für user
    public String rawToComment(String input)
    {
	// Raw component lines have the shape "+ quantity [[id]]", optionally followed by a second
	// "[[id]]" when the user typed the link explicitly. Each such line becomes the prefix, the
	// quantity run through formatNumber(…,3), the looked-up name and, if present, the kept link.
	// Other lines pass through unchanged.
	String output="";
	String[] lines = new String[0];
	String[] words = new String[0];
	String menge = "1";
	int id=0;
	String name="";
	String saveLink="";
	if(!input.trim().equals(""))
	{
	    lines=input.split("\\n");
	    for(int i=0;i<lines.length;i++)
	    {
		words=lines[i].split(" ");
		// Only the prefix is checked here, unlike isAusstattungsZeile, so short lines starting
		// with + or * are rewritten too; a missing quantity falls back to "1".
		if((words[0].startsWith("+") || words[0].startsWith("*")))
		{
		    saveLink="";
		    output=output+words[0]+" ";
		    try
		    {
			menge=rz.getLocale().formatNumber(words[1],3);
		    }
		    catch(NumberFormatException nfe)
		    {
			menge="1";
		    }
		    catch(IndexOutOfBoundsException ioobe)
		    {
			menge="1";
		    }
		    try
		    {
			// The token "[[17]]" yields 17 by cutting off the two leading brackets and everything
			// from "]]". If no third token exists, id is 0 and no name is added.
			id=Integer.parseInt(words[2].substring(2, words[2].indexOf("]]")));
		    }
		    catch(IndexOutOfBoundsException ioobe)
		    {
			id=0;
		    }
		    try
		    {
			// A fourth token means the display form must show the explicit link again, so it is
			// remembered in saveLink.
			id=Integer.parseInt(words[3].substring(2, words[3].indexOf("]]")));
			saveLink = " [["+id+"]]";
		    }
		    catch(IndexOutOfBoundsException ioobe)
		    {
		    }
		    try
		    {
			output=output+menge+" ";
			// When no record has this id, the line keeps its prefix and quantity but loses the
			// name.
			if(id>0)
			{
			    name=rz.getDatabase().
				    getRezeptur().dbGetRezepturName(id);
			    output=output+name+" "+saveLink;
			}
			output=output+"\n";
		    }
		    catch(ItemNotFoundException e)
		    {
			//Rezeptur zur id ist nicht vorhanden
			output=output+"\n";
		    }
		}
		else
		{
		    output=output+lines[i]+"\n";
		}
	    }
	}
	// An input that produced only a single empty line is reduced to the empty string; CommentToRaw
	// applies the same rule.
	if(output.equals("\n"))
	{
	    output="";
	}
	return output;
    }

    /**
     * Rebuilds comment_1 from the display text. On success it returns true. If any component name
     * cannot be resolved, it shows a warning dialog and returns false, and comment_1 then keeps
     * its previous value because the assignment below is never reached.
     */
    public boolean CommentToRaw()
    {
	boolean safe=true;
	String output="";
	String[] lines = comment.split("\n");
	String[] words;
	for(int i=0;i<lines.length;i++)
	{
	    // Trimmed lines are tested, but tokens are taken from the untrimmed line, so leading
	    // spaces shift which token is words[2].
	    if(isAusstattungsZeile(lines[i].trim()))
	    {
		words=lines[i].split(" ");
		if(words[0].startsWith("+"))
		{
		    output=output+"+ "+words[1]+" ";
		}
		else
			if(lines[i].startsWith("*"))
			{
			    output=output+"* "+words[1]+" ";
			}

		int id=0;
		int pos=-1;
		int found_pos=-1;
		// The reference part starts where the third token first occurs in the line, so names
		// containing spaces are kept whole.
		found_pos=lines[i].indexOf(words[2]);
		try
		{
		    pos=lines[i].substring(found_pos).indexOf("[[");
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
		boolean savePositive=false;
		// An explicit "[[id]]" in the display text wins over a name lookup; for "+ 2 Flasche
		// [[17]]" the id is 17 and savePositive is set.
		if(pos!=-1)
		{
		    id=Integer.parseInt(lines[i].substring(found_pos+pos+2,lines[i].indexOf("]]",found_pos+pos)));
		    savePositive=true;
		}
		else
		{
		    // Without a link, the rest of the line from the third token onward is looked up as a
		    // recipe name.
		    id=rz.getDatabase().getRezeptur().dbGetRezepturID(
			    lines[i].substring(found_pos,lines[i].length()).trim());
		}

		// A result of 0 is treated as "not found", whether the id comes from the lookup or from a
		// literal [[0]].
		if(id == 0)
		{
		    String message = rz.getLocale().
			    getString("rezepturitem.not_found").replaceAll("%s",
				lines[i].substring(found_pos,lines[i].length()));
		    DialogItem item = new DialogItem(0,"",0.0,"","","","","","",null);
		    item.setTyp(2);
		    item.setCaption(rz.getLocale().
			    getString("rezepturitem.save"));
		    item.setTitel(rz.getLocale().
			    getString("rezepturitem.save"));
		    item.setMessage(message);
		    item.setIcon("warnung.png");
		    item.setOk(rz.getLocale().getString("string_ok"));
		    rz.getDialogFactory().getDialog(item);
		    safe=false;
		    return safe;
		}
		else
		{
		    output=output+"[["+String.valueOf(id)+"]] ";
		}
		// Writing the id twice marks the line so that rawToComment restores the explicit link when
		// the text is shown again.
		if(savePositive)
		{
		    output=output+"[["+id+"]] ";
		}
		output=output+"\n";
	    }
	    else
	    {
		output=output+lines[i].trim()+"\n";
	    }
	}
	// Non-component lines were trimmed and copied, so the raw text stays line-aligned with the
	// display text.
	comment_1=output;
	if(comment_1.equals("\n"))
	{
	    comment_1="";
	}
	return safe;
    }

    /**
     *
     * @param gesamtMenge Gesamtmenge der Charge
     * @param intendedCurrencyItem Zielwährung der Preise
     * @return liefert den preis einer einzelnen komponente
     */
    public BigDecimal rechnen(double gesamtMenge,
	    CurrencyItem intendedCurrencyItem)
    {
	// All totals and asZeilen are reset, so repeated calls do not accumulate. getRaw first
	// re-derives the raw text from the current display comment, which can open the warning dialog.
	gesamtPreis = new BigDecimal(0.0);
	chargenPreis = new BigDecimal(0.0);
	gesamtGewicht = 0.0;
	String comment = getRaw();
	String[] lines = comment.split("\n");
	String[] words;
	String name;
	double menge, gewicht;
	int typ=0;
	int id=0;
	int pos_id = -1;
	AusstattungsItem as = null;
	CurrencyItem currencyItem;

	asZeilen.clear();
	for(int i=0;i<lines.length;i++)
	{
            // Only lines that carry a reference take part in pricing; plain text lines are
            // ignored.
            if(lines[i].indexOf("[[")!=-1)
            {
		words=lines[i].split(" ");
		// typ is 0 for "+" and 1 for "*"; an unparsable quantity counts as 1.
		if(words[0].equals("+"))
		{
		    typ=0;
		}
		else
			if(words[0].equals("*"))
			{
			    typ=1;
			}

		try
		{
		    menge=rz.getLocale().getNumber(words[1],3);
		}
		catch(NumberFormatException nfe)
		{
		    menge=1;
		}

		pos_id = -1;
		int found_pos = lines[i].indexOf(words[2]);
		try
		{
		    pos_id=lines[i].substring(found_pos).indexOf("[[");
		}
		catch(Exception e)
		{
		}
		// The id is resolved the same way as in CommentToRaw, from the first [[…]] after the third
		// token, otherwise by name.
		if(pos_id!=-1)
		{
		    id=Integer.parseInt(lines[i].substring(
			    found_pos+pos_id+2,lines[i].indexOf("]]",found_pos+pos_id)));
		}
		else
		{
		    id=rz.getDatabase().getRezeptur().dbGetRezepturID(
			    lines[i].substring(found_pos,lines[i].length()).trim());
		}

		// Ids of 0 and ids without a stored record are skipped silently, contributing neither
		// price nor weight.
		if(id!=0)
		{
		    as = rz.getDatabase().getAusstattung().getAusstattung(id);
		    if(as!=null)
		    {
			name=as.getTitel();
			gewicht=as.getGebindeGewicht();

			currencyItem=rz.getDatabase().getCurrency().
				dbGetCurrency(as.getWaehrung(), true);

			AusstattungsZeile zeile = new AusstattungsZeile(rz,typ,
				menge, name, as.getPreis(), gewicht, currencyItem,
				intendedCurrencyItem);
			asZeilen.addItem(zeile);
			gesamtPreis=gesamtPreis.add(zeile.getZeilenPreis());
			gesamtGewicht=gesamtGewicht+zeile.getZeilenGewicht();
		    }
		}
            }
	}

	// With no priced components, the record's own preis stands in as the container price.
	if(rz.isZero(gesamtPreis.doubleValue()))
	{
	    gesamtPreis=preis;
	}

	// The number of whole containers is truncated. With gesamtMenge 1000 and gebindeGroesse 300 it
	// is 3, so the batch weight is three times the weight total and the batch price is three times
	// gesamtPreis, rounded to 4 places.
	chargenMenge=(int) (gesamtMenge/gebindeGroesse);
	chargenGewicht=gesamtGewicht*chargenMenge;
	chargenPreis=gesamtPreis.multiply(
		new BigDecimal(chargenMenge)).setScale(4,BigDecimal.ROUND_HALF_UP);

	return gesamtPreis;
    }

    public StichwortListe getStichwortListe()
    {
	return stichwortListe;
    }

    public StichwortListe getAdressListe()
    {
	return adressListe;
    }

    public int getID()
    {
	return id;
    }

    public String getTitel()
    {
	return titel;
    }

    public String getComment()
    {
	return comment;
    }

    public Double getGebindegroesse()
    {
	return gebindeGroesse;
    }

    public String getArtikelnummer()
    {
	return artikelnummer;
    }

    /**
     * Each call re-runs CommentToRaw, so the result follows the latest setComment text whenever
     * that text resolves.
     */
    public String getRaw()
    {
	CommentToRaw();
	return comment_1;
    }

    public int getWaehrung()
    {
	return waehrung;
    }

    public BigDecimal getPreis()
    {
	return preis;
    }

    public double getGebindeGewicht()
    {
	return gebindeGewicht;
    }

    /**
     * Falls back to the plain container weight when rechnen has not run or found no component
     * weight.
     */
    public double getGesamtGewicht()
    {
	if(gesamtGewicht==null || rz.isZero(gesamtGewicht.doubleValue()))
	{
	    return gebindeGewicht;
	}
	else
	{
	    return gesamtGewicht;
	}
    }

    public Date getErstellt()
    {
	return erstellt;
    }

    /**
     * Uses the JVM default locale for the day and month names, for example "Monday, 3. March 2014
     * " with a trailing space.
     */
    public String getErstelltToString()
    {
	return new SimpleDateFormat( "EEEEE, d. MMMMM yyyy " ).format(erstellt);
    }

    public Date getGeaendert()
    {
	return geaendert;
    }

    public String getGeaendertToString()
    {
	return new SimpleDateFormat( "EEEEE, d. MMMMM yyyy " ).format(geaendert);
    }

    public String getUser1()
    {
	return user_1;
    }

    public String getUser2()
    {
	return user_2;
    }

    public boolean getListe()
    {
	return liste;
    }

    public AusstattungsZeilenListe getZeilenListe()
    {
	return asZeilen;
    }

    public BigDecimal getGesamtPreis()
    {
	return gesamtPreis;
    }

    /**
     * Sets only the display text; the raw form is derived from it on the next getRaw or rechnen
     * call.
     */
    public void setComment(String comment)
    {
	this.comment=comment;
    }

    public void setArtikelnummer(String artikelnummer)
    {
	this.artikelnummer=artikelnummer;
    }

    public void setGebindeGroesse(double gebindeGroesse)
    {
	this.gebindeGroesse=gebindeGroesse;
    }

    public void setGebindeGewicht(double gebindeGewicht)
    {
	this.gebindeGewicht=gebindeGewicht;
    }

    public void setAdressListe(StichwortListe adressListe)
    {
	this.adressListe=adressListe;
    }

    public void setStichwortListe(StichwortListe stichwortListe)
    {
	this.stichwortListe=stichwortListe;
    }

    public void setID(int id)
    {
	this.id=id;
    }

    public void setTitel(String titel)
    {
	this.titel=titel;
    }

    public void setWaehrung(int waehrung)
    {
	this.waehrung=waehrung;
    }

    /**
     * Unparsable input becomes 0; the parsed value passes through double before being scaled to
     * four places.
     */
    public void setPreis(String preisString)
    {
	double eingabe = 0;
	try
	{
	    NumberFormat format = rz.getLocale().getNumberFormat(3);
	    Number n = format.parse(preisString);
	    eingabe = n.doubleValue();
	}
	catch(ParseException pe)
	{
	    eingabe = 0;
	}
	this.preis=new BigDecimal(eingabe).setScale(4, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Stored as given, without the rescaling to four places that the constructor and the string
     * setter apply.
     */
    public void setPreis(BigDecimal preis)
    {
	this.preis=preis;
    }

    public void setGeaendert(Date geaendert)
    {
	this.geaendert=geaendert;
    }

    public void setListe(boolean liste)
    {
	this.liste=liste;
    }

    public void setUser_1(String user_1)
    {
	this.user_1=user_1;
    }

    public void setUser_2(String user_2)
    {
	this.user_2=user_2;
    }

    public Double getChargenGewicht()
    {
	return chargenGewicht;
    }

    public int getChargenMenge()
    {
	return chargenMenge;
    }

    public BigDecimal getChargenPreis()
    {
	return chargenPreis;
    }

    /**
     * Appends the article number in parentheses only when it is non-empty, for example "Flasche
     * (A12)".
     */
    @Override
    public String toString()
    {
	return titel+(!artikelnummer.equals("")?" ("+artikelnummer+")":"");
    }

}
