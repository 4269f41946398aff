/*
 * Covers LorsaVexServer, the server-side model of a grid document. Its cells are addressed by
 * 1-based row and column, and it holds named aliases, ETSets bound to runs of rows, and
 * comboboxes. The tests save and open the document, render it as HTML and fill it from JDBC. Most
 * tests start from SampleGrid.Build, so row 1 holds the aliases and rows 2 and 3 the List set. H2
 * tables come from SampleGrid.People, and virtual paths resolve under the temporary root through
 * Pages.
 */
package LorsaVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class LorsaVexServerTest {
	@TempDir
	Path root;

	@Test
	void titleGoesThroughTheBridgeAndUnknownMembersFail() {
		// Built with no page, the server still stores its title. Dispatch.call by the name of a
		// member that does not exist throws ComFailException.
		LorsaVexServer server = new LorsaVexServer();
		server.SetTitle( "Sales 2026" );
		assertEquals( "Sales 2026", server.GetTitle() );
		assertThrows( ComFailException.class, () -> Dispatch.call( server, "NoSuchMember" ) );
	}

	@Test
	void newTable() throws Exception {
		LorsaVexServer server = new LorsaVexServer( new Pages( root ).pageContext );
		// CreateTable(3, 2) gives cells (1,1) through (3,2), each with a positive default size.
		// GetCell returns null past the last row and for column 0, so indices start at 1.
		assertTrue( server.CreateTable( 3, 2 ) );
		assertEquals( 3, server.GetRowCount() );
		assertEquals( 2, server.GetColCount() );
		assertTrue( server.GetRowHeight( 3 ) > 0 && server.GetColWidth( 2 ) > 0 );
		assertEquals( 3, server.GetCell( 3, 2 ).GetRow() );
		assertEquals( 2, server.GetCell( 3, 2 ).GetCol() );
		assertNull( server.GetCell( 4, 1 ) );
		assertNull( server.GetCell( 1, 0 ) );
	}

	@Test
	void cellsKeepTheirPropertiesColoursImagesAndScripts() throws Exception {
		LorsaVexServer server = new LorsaVexServer( new Pages( root ).pageContext );
		server.CreateTable( 1, 1 );
		Cell cell = server.GetCell( 1, 1 );
		// New cells start with black text on white, in #RRGGBB form.
		assertEquals( "#000000", cell.GetFontColor() );
		assertEquals( "#FFFFFF", cell.GetBgColor() );
		cell.SetValue( "12" );
		cell.SetText( "twelve" );
		cell.SetFontName( "Arial" );
		// A font size set as the text "14" reads back as the int 14.
		cell.SetFontSize( "14" );
		cell.SetFontBold( true );
		cell.SetBorderTopWidth( 2 );
		cell.SetBorderLeftColor( "#102030" );
		cell.SetBgColor( "#FF8000" );
		cell.SetHref( "/next.jsp" );
		cell.SetHidden( Boolean.TRUE );
		cell.SetFormula( "=A2*2" );
		cell.SetTag2( "t2" );
		cell.SetAlign( 2 );
		assertEquals( "12", cell.GetValue() );
		assertEquals( "twelve", cell.GetText() );
		assertEquals( "Arial", cell.GetFontName() );
		assertEquals( 14, cell.GetFontSize() );
		assertTrue( cell.GetFontBold() );
		assertFalse( cell.GetFontItalic() );
		assertEquals( 2, cell.GetBorderTopWidth() );
		assertEquals( "#102030", cell.GetBorderLeftColor() );
		assertEquals( "#FF8000", cell.GetBgColor() );
		assertEquals( "/next.jsp", cell.GetHref() );
		assertTrue( cell.GetHidden() );
		assertEquals( "=A2*2", cell.GetFormula() );
		assertEquals( "t2", cell.GetTag2() );
		assertEquals( 2, cell.GetAlign() );
		// Converting between HTML and OLE colours swaps the red and blue bytes. 0xFF0000 as an OLE
		// value becomes #0000FF, and #FF8000 becomes 0x0080FF, with red 0xFF in the low byte.
		assertEquals( "#0000FF", server.GetHTMLColorString( 0xFF0000 ) );
		assertEquals( 0x0080FF, server.GetOleColor( "#FF8000" ) );
		assertEquals( 0x0080FF, cell.GetOleColor( "#FF8000" ) );

		// RunScript returns false while the cell has no script, and an event with no script reads
		// back as "".
		assertFalse( cell.RunScript() );
		cell.SetScript( "x = 1" );
		assertTrue( cell.RunScript() );
		assertTrue( cell.SetEventScript( "onclick", "go()" ) );
		assertEquals( "go()", cell.GetEventScript( "onclick" ) );
		assertEquals( "", cell.GetEventScript( "onblur" ) );

		// The bytes 1, 2, 3 encode in Base64 as "AQID", which the HTML table embeds as a data URI.
		// A missing file and invalid Base64 both return false.
		Files.write( root.resolve( "a.png" ), new byte[] { 1, 2, 3 } );
		assertTrue( cell.LoadImage( root.resolve( "a.png" ).toString() ) );
		assertTrue( server.GetData( "Html.table" ).contains( "<img src=\"data:image;base64,AQID\">" ) );
		assertFalse( cell.LoadImage( root.resolve( "none.png" ).toString() ) );
		assertTrue( cell.LoadImageBase64( "BAU=" ) );
		assertTrue( server.GetData( "Html.table" ).contains( "base64,BAU=" ) );
		assertFalse( cell.LoadImageBase64( "%%" ) );
	}

	@Test
	void savedDocumentOpensByVirtualPathAndByUrl() throws Exception {
		Pages pages = new Pages( root );
		// SampleGrid gives List two records on rows 2 and 3, and the reopened document must keep
		// both.
		LorsaVexServer server = SampleGrid.Build( new LorsaVexServer( pages.pageContext ) );
		server.GetCell( 4, 3 ).SetText( "end" );
		server.GetCell( 4, 3 ).SetFontColor( "#123456" );
		server.GetAliasSet().SetAliasValue( "NAME", "Ann" );
		server.SetTitle( "Report" );
		// SaveAs takes a physical path, while OpenDoc below takes a virtual path that Pages maps
		// to the same file under root.
		assertTrue( server.SaveAs( root.resolve( "doc.etc" ).toString() ) );

		LorsaVexServer opened = new LorsaVexServer( pages.request, pages.response );
		assertTrue( opened.OpenDoc( "/doc.etc" ) );
		// After OpenDoc, GetFileName reports the mapped physical path, not the virtual one.
		assertEquals( root + "/doc.etc", opened.GetFileName() );
		assertEquals( "Report", opened.GetTitle() );
		assertEquals( "end", opened.GetCell( 4, 3 ).GetText() );
		assertEquals( "#123456", opened.GetCell( 4, 3 ).GetFontColor() );
		assertEquals( "Ann", opened.GetAliasSet().GetAliasValue( "NAME" ) );
		assertEquals( 2, opened.GetETSet( "List" ).GetRecordCount() );
		// A missing file, an empty path and a path without a leading "/" all return false.
		assertFalse( opened.OpenDoc( "/missing.etc" ) );
		assertFalse( opened.OpenDoc( "" ) );
		assertFalse( opened.OpenDoc( "ab" ) );

		// A loopback HTTP server on a free port (port 0) serves the saved bytes, so OpenDoc is
		// also checked with an http URL. stop(0) in finally shuts it down even when an assertion
		// throws.
		HttpServer http = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		byte[] arrDoc = Files.readAllBytes( root.resolve( "doc.etc" ) );
		http.createContext( "/doc.etc", exchange -> {
			exchange.sendResponseHeaders( 200, arrDoc.length );
			exchange.getResponseBody().write( arrDoc );
			exchange.close();
		} );
		http.start();
		try {
			LorsaVexServer fetched = new LorsaVexServer( pages.pageContext );
			assertTrue( fetched.OpenDoc( "http://127.0.0.1:" + http.getAddress().getPort() + "/doc.etc" ) );
			assertEquals( "end", fetched.GetCell( 4, 3 ).GetText() );
		}
		finally {
			http.stop( 0 );
		}

		// Only the first List record is changed before SaveData.
		server.GetETSet( "List" ).MoveFirst();
		server.GetETSet( "List" ).SetFieldValue( "NAME", "Bob" );
		assertTrue( server.SaveData( root.resolve( "data.xml" ).toString() ) );
		// SaveData writes only the alias values and ETSet rows as UTF-8 XML, with no CR LF. Fields
		// never given a value, such as both IDs and CITY, come out as empty CDATA.
		assertEquals( "<?xml version='1.0' encoding='UTF-8'?><EtCell><AliasData name='AliasSet1'><NAME><![CDATA[Ann]]></NAME>"
				+ "<CITY><![CDATA[]]></CITY></AliasData><RowData name='List'><Row><ID><![CDATA[]]></ID><NAME><![CDATA[Bob]]></NAME></Row>"
				+ "<Row><ID><![CDATA[]]></ID><NAME><![CDATA[]]></NAME></Row></RowData></EtCell>", Files.readString( root.resolve( "data.xml" ) ) );
	}

	@Test
	void rendersTheDocumentIntoTheResponse() throws Exception {
		Pages pages = new Pages( root );
		// A servlet-style server: its output goes through the response PrintWriter, which adds the
		// platform line separator after each response call.
		LorsaVexServer server = new LorsaVexServer( pages.request, pages.response );
		server.CreateTable( 1, 2 );
		server.GetCell( 1, 1 ).SetText( "a<b" );
		server.SetTitle( "R" );
		server.SetTableId( "T1" );
		server.SetBgColorString( "#EEEEEE" );
		server.SetTableStyle( "border:1px" );
		server.SetStyle( "td{color:red}" );
		// The table carries the given id, bgcolor and style. Cell text is HTML-escaped, so "a<b"
		// becomes "a&lt;b", and an empty cell is an empty td.
		String strTable = "<table id=\"T1\" bgcolor=\"#EEEEEE\" style=\"border:1px\">\r\n<tr><td>a&lt;b</td><td></td></tr>\r\n</table>\r\n";
		String strEnd = System.lineSeparator();
		// ResponseHtml(false) wraps the table in html, a head with the title and style, and body.
		// ResponseHtml(true) and ResponseHtmlTable(false) both write only the bare table.
		assertTrue( server.ResponseHtml( false ) );
		assertEquals( "<html><head><title>R</title><style>td{color:red}</style></head><body>\r\n" + strTable + "</body></html>\r\n" + strEnd, pages.take() );
		server.ResponseHtml( true );
		server.ResponseHtmlTable( false );
		assertEquals( strTable + strEnd + strTable + strEnd, pages.take() );
		assertEquals( "", server.GetData( "Text" ) );

		// SetFileName stores the path as given, unmapped: GetFileName returns "/a.etc".
		server.SetFileName( "/a.etc" );
		server.SetCursorURL( "/hand.cur" );
		assertFalse( server.GetReadOnly() );
		server.SetReadOnly( true );
		assertEquals( "/a.etc", server.GetFileName() );
		assertEquals( "/hand.cur", server.GetCursorURL() );
		assertTrue( server.GetReadOnly() );
		assertEquals( "T1", server.GetTableId() );
		assertEquals( "#EEEEEE", server.GetBgColorString() );
	}

	@Test
	void etsetsAndTheirRecords() throws Exception {
		LorsaVexServer server = SampleGrid.Build( new LorsaVexServer( new Pages( root ).pageContext ) );
		// An unknown set name gives null. A set is also reachable by index and by any row it
		// covers: rows 2 and 3, but not 1 or 4.
		assertNull( server.GetETSet( "Nope" ) );
		assertEquals( 1, server.GetETSetCount() );
		assertEquals( "List", server.GetETSetPtr( 0 ).GetName() );
		assertEquals( "List", server.GetETSetName( 0 ) );
		assertEquals( "List", server.GetRowETSet( 3 ).GetName() );
		assertNull( server.GetRowETSet( 1 ) );
		assertTrue( server.IsETSetRow( 2 ) );
		assertFalse( server.IsETSetRow( 4 ) );

		ETSet list = server.GetETSet( "List" );
		// List spans rows 2 to 3 and ends at column 2, since SampleGrid bound only two columns.
		assertEquals( 2, list.GetStartRow() );
		assertEquals( 3, list.GetEndRow() );
		assertEquals( 2, list.GetEndCol() );
		// Record moves follow a cursor. MoveNext past the last record returns false and sets Eof,
		// and MovePrev before the first returns false and sets Bof.
		assertTrue( list.MoveFirst() );
		list.SetFieldValue( "ID", "10" );
		list.MoveNext();
		list.SetFieldValue( "ID", "9" );
		assertFalse( list.MoveNext() );
		assertTrue( list.IsEof() );
		// AppendRecord inserts a grid row after the set. The table grows from 4 to 5 rows, the new
		// NAME lands in cell (4,2), and the old row 4 moves down.
		assertTrue( list.AppendRecord() );
		list.SetFieldValue( "ID", "100" );
		list.SetFieldValue( "NAME", "Cid" );
		assertEquals( 3, list.GetRecordCount() );
		assertEquals( 5, server.GetRowCount() );
		assertEquals( "Cid", server.GetCell( 4, 2 ).GetText() );
		assertTrue( list.MoveTo( 0 ) );
		assertEquals( "10", list.GetFieldValue( "ID" ) );
		assertFalse( list.MovePrev() );
		assertTrue( list.IsBof() );

		// Sort("ID", true) orders the records 9, 10, 100, which is numeric order; text order would
		// put "10" and "100" before "9".
		assertTrue( list.Sort( "ID", true ) );
		assertEquals( "<RowData name='List'><Row><ID><![CDATA[9]]></ID><NAME><![CDATA[]]></NAME></Row>"
				+ "<Row><ID><![CDATA[10]]></ID><NAME><![CDATA[]]></NAME></Row>"
				+ "<Row><ID><![CDATA[100]]></ID><NAME><![CDATA[Cid]]></NAME></Row></RowData>", list.GetData() );
		// Sorting moves values between grid rows. Descending by NAME puts "Cid" first, so the
		// first record's NAME cell is now on row 2, and an unknown field makes Sort return false.
		list.Sort( "NAME", false );
		list.MoveFirst();
		assertEquals( "Cid", list.GetFieldValue( "NAME" ) );
		assertEquals( 2, list.GetFieldCell( "NAME" ).GetRow() );
		assertFalse( list.Sort( "Nope", true ) );

		// RenameField changes the name the field is found by; the cell keeps its value.
		assertTrue( list.RenameField( "NAME", "Who" ) );
		assertEquals( "Who", list.GetFieldName( 1 ) );
		assertEquals( "Cid", list.GetFieldCell( "Who" ).GetText() );
		// SetRecordNull empties every field of the current record.
		assertTrue( list.SetRecordNull() );
		assertEquals( "", list.GetFieldValue( "Who" ) );
		// GetDataBase64 is the Base64 of GetData as UTF-8 bytes.
		assertEquals( new String( Base64.getDecoder().decode( list.GetDataBase64() ), "UTF-8" ), list.GetData() );

		// ClearData removes all records and their grid rows: the row count drops from 5 to 2,
		// leaving row 1 and the old row 4. The set itself stays, so AppendRecord starts again at
		// row 2 with the field name Who still on its cells.
		assertTrue( list.ClearData() );
		assertEquals( 0, list.GetRecordCount() );
		assertTrue( list.IsEof() );
		assertEquals( 2, server.GetRowCount() );
		assertEquals( 1, server.GetETSetCount() );
		list.AppendRecord();
		assertEquals( 2, list.GetStartRow() );
		assertEquals( "List", server.GetCell( 2, 2 ).GetETSetName() );
		assertEquals( "Who", server.GetCell( 2, 2 ).GetFieldName() );
	}

	@Test
	void rowsBoundIntoAnETSet() throws Exception {
		// A distinct database name per test keeps each PEOPLE table apart, and People refills it
		// with exactly three rows.
		Connection conn = SampleGrid.People( "etset" );
		LorsaVexServer server = SampleGrid.Build( new LorsaVexServer( new Pages( root ).pageContext ) );
		String strSql = "SELECT ID, NAME, CITY FROM PEOPLE ORDER BY ID";
		// Without mappings, binding by SQL creates one record per result row and matches fields to
		// columns by name.
		assertTrue( server.BindETSet( conn, strSql, "List" ) );
		ETSet list = server.GetETSet( "List" );
		assertEquals( 3, list.GetRecordCount() );
		list.MoveLast();
		assertEquals( "3", list.GetFieldValue( "ID" ) );
		assertEquals( "Cid", list.GetFieldValue( "NAME" ) );

		// Mapping entries are "field=column". An entry without "=" or with two "=" sets no
		// mapping, so ID reads back "". Once any mapping is set, only mapped fields are filled:
		// NAME takes CITY, while ID keeps the 1 from the previous bind even though the query
		// returns 7 for ID.
		assertTrue( server.SetupBindFields( "List", new String[] { "NAME=CITY", "ID", "ID=a=b" } ) );
		assertEquals( "CITY", list.GetBindField( "NAME" ) );
		assertEquals( "", list.GetBindField( "ID" ) );
		ResultSet rs = conn.createStatement().executeQuery( "SELECT 7 AS ID, CITY FROM PEOPLE ORDER BY ID" );
		assertTrue( server.BindETSet( rs, "List" ) );
		list.MoveFirst();
		assertEquals( "Oslo", list.GetFieldValue( "NAME" ) );
		assertEquals( "1", list.GetFieldValue( "ID" ) );

		// SetBindFields replaces all mappings, so NAME's entry is gone; SetBindField then adds one
		// mapping without clearing the others.
		assertTrue( server.SetBindFields( "List", new String[] { "ID=CITY" } ) );
		assertEquals( "", list.GetBindField( "NAME" ) );
		assertTrue( server.SetBindField( "List", "NAME", "NAME" ) );
		// ID now takes CITY and NAME takes NAME, so the row with ID 2 gives Rome and Bob. An empty
		// column name or an unknown set returns false.
		assertTrue( server.BindETSet( conn.createStatement().executeQuery( "SELECT * FROM PEOPLE WHERE ID = 2" ), list ) );
		list.MoveFirst();
		assertEquals( "Rome", list.GetFieldValue( "ID" ) );
		assertEquals( "Bob", list.GetFieldValue( "NAME" ) );
		assertFalse( server.SetBindField( "List", "NAME", "" ) );
		assertFalse( server.SetBindField( "Nope", "NAME", "ID" ) );
		assertTrue( server.RemoveAllBindFields( "List" ) );
		assertEquals( "", list.GetBindField( "NAME" ) );

		// With all mappings removed, the query's only column NAME matches the field by name.
		assertTrue( list.DataBind( conn, "SELECT NAME FROM PEOPLE WHERE ID = 3" ) );
		list.MoveFirst();
		assertEquals( "Cid", list.GetFieldValue( "NAME" ) );
		// The no-argument DataBind returns false here. After ImportXML brings a row whose only
		// element is C, and NAME is mapped to C, it returns true and fills NAME with Paris.
		assertFalse( list.DataBind() );
		assertTrue( server.ImportXML( "<EtCell><RowData name='List'><Row><C>Paris</C></Row></RowData></EtCell>" ) );
		list.SetBindField( "NAME", "C" );
		assertTrue( list.DataBind() );
		list.MoveFirst();
		assertEquals( "Paris", list.GetFieldValue( "NAME" ) );

		// An unknown set returns false. An SQL error also returns false, and the driver message
		// naming the bad column is kept in GetLastError.
		assertFalse( server.BindETSet( conn, strSql, "Nope" ) );
		assertFalse( server.BindETSet( conn, "SELECT NOPE FROM PEOPLE", "List" ) );
		assertTrue( server.GetLastError().contains( "NOPE" ), server.GetLastError() );
	}

	@Test
	void aliasesAndARowBoundIntoThem() throws Exception {
		Connection conn = SampleGrid.People( "alias" );
		LorsaVexServer server = SampleGrid.Build( new LorsaVexServer( new Pages( root ).pageContext ) );
		// Aliases come from cells given an alias name and are indexed from 0, so index 1 is CITY.
		// GetVAliasCount is 0 here, before any value is bound, and 2 later.
		AliasSet aliases = server.GetAliasSet();
		assertEquals( 2, aliases.GetAliasCount() );
		assertEquals( "CITY", aliases.GetAliasName( 1 ) );
		assertEquals( 0, aliases.GetVAliasCount() );
		// Only the first row of a multi-row query fills the aliases, giving Ann and Oslo.
		assertTrue( server.BindAliasSet( conn, "SELECT NAME, CITY FROM PEOPLE ORDER BY ID" ) );
		assertEquals( "Ann", aliases.GetAliasValue( "NAME" ) );
		assertEquals( "Oslo", aliases.GetAliasValue( "CITY" ) );
		// A ResultSet already moved onto its row by next() is bound from that row.
		ResultSet rs = conn.createStatement().executeQuery( "SELECT NAME FROM PEOPLE WHERE ID = 2" );
		rs.next();
		assertTrue( server.BindAliasSet( rs ) );
		assertEquals( "Bob", aliases.GetAliasValue( "NAME" ) );

		// "NAME=CITY" binds alias NAME to column CITY, and the bare "CITY" entry sets no mapping.
		// SetBindAlias then maps CITY to NAME, so row 3 gives the swapped values Kyiv and Cid. An
		// empty alias name returns false.
		assertTrue( server.SetupBindAlias( new String[] { "NAME=CITY", "CITY" } ) );
		assertTrue( server.SetBindAlias( "CITY", "NAME" ) );
		assertFalse( server.SetBindAlias( "", "NAME" ) );
		assertTrue( server.BindAliasSet( conn, "SELECT NAME, CITY FROM PEOPLE WHERE ID = 3" ) );
		assertEquals( "Kyiv", aliases.GetAliasValue( "NAME" ) );
		assertEquals( "Cid", aliases.GetAliasValue( "CITY" ) );
		assertTrue( server.RemoveAllBindAlias() );
		assertEquals( "", aliases.GetBindField( "NAME" ) );
		assertEquals( "", aliases.GetBindField( "CITY" ) );

		// After the rename, the old name is unknown and setting it returns false. The new name
		// reaches the same cell (1,2), whose text shows the value.
		assertTrue( aliases.RenameAlias( "CITY", "TOWN" ) );
		assertFalse( aliases.SetAliasValue( "CITY", "x" ) );
		assertTrue( aliases.SetAliasValue( "TOWN", "Rome" ) );
		assertEquals( "Rome", aliases.GetAliasValue( "TOWN" ) );
		assertEquals( 2, aliases.GetVAliasCount() );
		assertEquals( 2, aliases.GetAliasCell( "TOWN" ).GetCol() );
		assertEquals( "Rome", server.GetAliasCell( "TOWN" ).GetText() );
	}

	@Test
	void comboboxes() throws Exception {
		LorsaVexServer server = SampleGrid.Build( new LorsaVexServer( new Pages( root ).pageContext ) );
		// AppendItem returns the new item's 0-based index. AddCombobox with a name already in use
		// returns that same box, so the second call selects within the list built here. A missing
		// value selects nothing and returns -1.
		Combobox combo = server.AddCombobox( "cities" );
		assertEquals( 0, combo.AppendItem( "Oslo", "NO" ) );
		assertEquals( 1, combo.AppendItem( "Rome", "IT" ) );
		assertEquals( 1, server.AddCombobox( "cities" ).SelectText( "Rome" ) );
		assertEquals( 0, combo.SelectValue( "NO" ) );
		assertEquals( -1, combo.SelectValue( "XX" ) );
		assertTrue( combo.SetItemText( 1, "Roma" ) );
		assertTrue( combo.SetItemValue( 1, "I" ) );
		assertTrue( combo.SetItemData( 1, new Variant( 39 ) ) );
		assertEquals( 39, combo.GetItemData( 1 ).toInt() );
		// An index past the end makes setters return false and getters return "".
		assertFalse( combo.SetItemText( 5, "x" ) );
		assertEquals( "", combo.GetItemText( 5 ) );
		// Deleting item 0 while item 1 is selected moves the selection to 0 along with that item.
		combo.SetCurSel( 1 );
		assertTrue( combo.DeleteItem( 0 ) );
		assertEquals( 0, combo.GetCurSel() );
		assertEquals( "Roma", combo.GetItemText( 0 ) );
		assertEquals( "I", server.GetCombobox( "cities" ).GetItemValue( 0 ) );
		// An out-of-range SetCurSel returns -1.
		assertEquals( -1, combo.SetCurSel( 3 ) );
		combo.SetEvent( "onchange", "pick()" );
		assertEquals( "pick()", combo.GetEventScript( "onchange" ) );
		assertTrue( combo.ResetContent() );
		assertEquals( 0, combo.GetItemCount() );
		// The second DeleteCombobox of the same name returns false because the box is already
		// gone.
		assertTrue( server.DeleteCombobox( "cities" ) );
		assertFalse( server.DeleteCombobox( "cities" ) );
		assertNull( server.GetCombobox( "cities" ) );

		// The combobox of cell (1,1) and the combobox of alias NAME are the same list. An item
		// added through one appears in the other, and RemoveAll through the other empties it.
		server.GetCell( 1, 1 ).GetCombobox().AppendItem( "A", "a" );
		assertEquals( "A", server.GetAliasSet().GetCombobox( "NAME" ).GetItemText( 0 ) );
		assertTrue( server.GetAliasSet().GetCombobox( "NAME" ).RemoveAll() );
		assertEquals( 0, server.GetCell( 1, 1 ).GetCombobox().GetItemCount() );
	}

	@Test
	void closeAndRemoveAllEmptyTheDocument() throws Exception {
		LorsaVexServer server = SampleGrid.Build( new LorsaVexServer( new Pages( root ).pageContext ) );
		server.SetTitle( "T" );
		// Close empties the rows, the sets and the title. RemoveAll also clears a table made
		// afterwards, leaving no columns.
		server.Close();
		assertEquals( 0, server.GetRowCount() );
		assertEquals( 0, server.GetETSetCount() );
		assertEquals( "", server.GetTitle() );
		server.CreateTable( 1, 1 );
		server.RemoveAll();
		assertEquals( 0, server.GetColCount() );
	}
}
