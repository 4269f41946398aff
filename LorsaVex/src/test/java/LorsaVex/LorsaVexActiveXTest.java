/*
 * Exercises LorsaVexActiveX, which writes the markup, XML data and script for an in-page control.
 * The tests run against one shared H2 in-memory table and the response writers that Pages
 * captures. One test checks the object tag and its param lines, and one binds query rows and named
 * values and compares the XML that results. One checks that with data binding on, the XML is
 * embedded in a hidden textarea followed by a loader script. One feeds that XML to
 * LorsaVexServer.ImportXML, and the last covers plain writes, virtual path mapping and JDBC
 * connections.
 */
package LorsaVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.servlet.jsp.PageContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LorsaVexActiveXTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so every query in
	 * this class sees the PEOPLE table that createTable made once.
	 */
	static final String URL = "jdbc:h2:mem:activex;DB_CLOSE_DELAY=-1";
	static final String SQL = "SELECT ID, NAME, CITY FROM PEOPLE ORDER BY ID";
	/**
	 * Opened once in createTable and shared by all tests in the class; it is not closed here.
	 */
	static Connection conn;

	@TempDir
	Path root;

	/**
	 * Runs once before any test, so the two PEOPLE rows exist whatever order the tests run in.
	 */
	@BeforeAll
	static void createTable() throws Exception {
		conn = DriverManager.getConnection( URL );
		conn.createStatement().execute( "CREATE TABLE PEOPLE(ID INT, NAME VARCHAR(20), CITY VARCHAR(20));"
				+ "INSERT INTO PEOPLE VALUES (1, 'Ann', 'Oslo'), (2, 'Bob', 'Rome')" );
	}

	/**
	 * Each call opens a fresh scroll-insensitive, read-only result set over SQL, so every bind
	 * that takes a ResultSet starts from an unread cursor.
	 */
	static ResultSet query() throws Exception {
		return conn.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY ).executeQuery( SQL );
	}

	@Test
	void objectMarkupWithItsParamsIsWrittenIntoThePage() throws Exception {
		Pages pages = new Pages( root );
		// The second argument is the document path; the expected markup carries it back as the
		// 'filename' param.
		LorsaVexActiveX ax = new LorsaVexActiveX( pages.pageContext, "/doc/a.etc" );
		ax.SetID( "Grid1" );
		ax.SetCodebase( "/cab/lv.cab#version=1,0" );
		ax.SetWidth( 640 );
		ax.SetHeight( "100%" );
		ax.SetBorder3D( true );
		ax.SetETChart( true );
		ax.SetWindowStyle( "2" );
		ax.SetDataSource( "db1" );
		ax.SetScrollV( false );
		ax.SetReadOnly( true );
		ax.SetCursor( "/c.cur" );
		// Lic is non-empty here, so the expected markup has a Lic param and no LicFile param;
		// clearing Lic further down brings LicFile in.
		ax.SetLic( "given-lic" );
		ax.SetLicFile( "/lic.txt" );
		ax.SetObjectStyle( "border:0" );
		ax.SetObjectProperty( "tabindex='1'" );
		// Expected markup: the object tag with id, CODEBASE, width and height, then the style and
		// property text as given, then one param line per setting in a fixed order. Ruler and
		// ScrollH were not set and keep false and true.
		String strHtml = "<object classid='clsid:D0CB6A0C-E656-4BF4-BD2D-6AE5EC183D7C' id='Grid1' "
				+ "CODEBASE='/cab/lv.cab#version=1,0' width='640' height='100%'  style=\"border:0\" tabindex='1'>\r\n"
				+ "<param name='Border3D' value='true'>\r\n<param name='Ruler' value='false'>\r\n"
				+ "<param name='ETChart' value='true'>\r\n<param name='filename' value='/doc/a.etc'>\r\n"
				+ "<param name='WindowStyle' value='2'>\r\n<param name='DataSource' value='db1'>\r\n"
				+ "<param name='ScrollV' value='false'>\r\n<param name='ScrollH' value='true'>\r\n"
				+ "<param name='ReadOnly' value='true'>\r\n<param name='Cursor' value='/c.cur'>\r\n"
				+ "<param name='Lic' value='given-lic'>\r\n</object>\r\n";
		assertEquals( strHtml, ax.GetObjectHtml() );
		// Response writes the same markup through the page's JspWriter, which Pages collects, so
		// the collected text must equal GetObjectHtml exactly.
		ax.Response();
		assertEquals( strHtml, pages.take() );

		// With Lic emptied, the LicFile param takes its place just before </object>.
		ax.SetLic( "" );
		assertTrue( ax.GetObjectHtml().contains( "<param name='LicFile' value='/lic.txt'>\r\n</object>" ) );

		// A control built with no page context gets its request and response later from
		// SetPageContext. ResponseEx and ResponseObject then each write the object markup once, so
		// the collected text is that markup twice.
		LorsaVexActiveX servlet = new LorsaVexActiveX( (PageContext) null );
		servlet.SetPageContext( pages.request, pages.response );
		servlet.SetCodebase( "/cab/lv.cab" );
		servlet.ResponseEx();
		servlet.ResponseObject();
		String strOne = servlet.GetObjectHtml();
		assertTrue( strOne.contains( "CODEBASE='/cab/lv.cab' " ) );
		assertEquals( strOne + strOne, pages.take() );
	}

	/**
	 * Applies every BindAliasSet and BindETSet overload plus the styles to one control, so two
	 * tests can compare the XML of a control with and without a page. Mapping entries have the
	 * form "newName=COLUMN". The expected XML shows that entries naming a missing column, or
	 * lacking "=", are skipped and do not make the bind return false.
	 */
	static void bind( LorsaVexActiveX ax ) throws Exception {
		assertTrue( ax.BindAliasSet( conn, SQL ) );
		// The fresh result set is unread, and the expected XML shows the alias takes the first
		// row: who is Ann.
		assertTrue( ax.BindAliasSet( query(), new String[] { "who=NAME", "bad=NOPE", "junk" } ) );
		assertTrue( ax.BindAliasSet( conn, SQL, new String[] { "town=CITY" } ) );
		assertTrue( ax.BindAliasSet( query() ) );
		assertTrue( ax.BindETSet( "List", conn, SQL ) );
		assertTrue( ax.BindETSet( "Cities", query(), new String[] { "town=CITY", "bad=NOPE" } ) );
		assertTrue( ax.BindETSet( "Ids", conn, SQL, new String[] { "n=ID" } ) );
		assertTrue( ax.BindETSet( "All", query() ) );
		assertTrue( ax.SetAliasValue( "Total", "42" ) );
		assertTrue( ax.BindAliasName( "Note", "a<b" ) );
		ax.SetLorsaVexStyle( "font:12px" );
		ax.SetAliasSetStyle( "color:red" );
		// The set is named "LIST" here, yet the expected XML puts this style on the set named
		// List, so the style lookup ignores case.
		ax.SetETSetStyle( "LIST", "height:9px" );
	}

	@Test
	void boundRowsAndValuesBecomeTheControlsXmlData() throws Exception {
		LorsaVexActiveX ax = new LorsaVexActiveX( (PageContext) null );
		bind( ax );
		// Each BindAliasSet call adds its own AliasData block named AliasSet1, in call order. An
		// unmapped bind writes every column of the first row; a mapped bind writes only the mapped
		// names.
		String strXml = ax.GetXML();
		String strAlias = "<AliasData name='AliasSet1' style=\"color:red\">\r\n";
		assertTrue( strXml.startsWith( "<?xml version='1.0' encoding='gb2312'?>\r\n<EtCell style=\"font:12px\">\r\n"
				+ strAlias + "  <ID><![CDATA[1]]></ID>  <NAME><![CDATA[Ann]]></NAME>  <CITY><![CDATA[Oslo]]></CITY></AliasData>\r\n"
				+ strAlias + "  <who><![CDATA[Ann]]></who>\r\n</AliasData>\r\n"
				+ strAlias + "  <town><![CDATA[Oslo]]></town>\r\n</AliasData>\r\n" + strAlias + "  <ID><![CDATA[1]]></ID>" ), strXml );
		// Each RowData block holds one Row per result row, with every field wrapped in CDATA; only
		// List carries the style set above.
		assertTrue( strXml.contains( "<RowData name='List' style=\"height:9px\">\r\n<Row>  <ID><![CDATA[1]]></ID>\r\n"
				+ "  <NAME><![CDATA[Ann]]></NAME>\r\n  <CITY><![CDATA[Oslo]]></CITY>\r\n</Row>\r\n<Row>  <ID><![CDATA[2]]></ID>\r\n" ) );
		assertTrue( strXml.contains( "<RowData name='Cities'>\r\n<Row>  <town><![CDATA[Oslo]]></town>\r\n</Row>\r\n"
				+ "<Row>  <town><![CDATA[Rome]]></town>\r\n</Row>\r\n</RowData>" ) );
		assertTrue( strXml.contains( "<RowData name='Ids'>\r\n<Row>  <n><![CDATA[1]]></n>\r\n</Row>\r\n<Row>  <n><![CDATA[2]]></n>" ) );
		assertTrue( strXml.contains( "<RowData name='All'>\r\n<Row>  <ID><![CDATA[1]]></ID>" ) );
		// SetAliasValue and BindAliasName each add a one-value AliasData block after the ETSets,
		// and the "<" in "a<b" stays raw inside CDATA.
		assertTrue( strXml.endsWith( strAlias + "  <Total><![CDATA[42]]></Total>\r\n</AliasData>\r\n"
				+ strAlias + "  <Note><![CDATA[a<b]]></Note>\r\n</AliasData>\r\n</EtCell>\r\n" ) );

		Pages pages = new Pages( root );
		LorsaVexActiveX page = new LorsaVexActiveX( pages.pageContext );
		bind( page );
		page.ResponseXmlData();
		// CR LF pairs are removed from both sides, so only content and order must match what
		// GetXML built.
		assertEquals( strXml.replace( "\r\n", "" ), pages.take().replace( "\r\n", "" ) );

		// An empty value, a null ETSet name and an empty ETSet name are each refused with false.
		assertFalse( page.SetAliasValue( "Total", "" ) );
		assertFalse( page.BindETSet( null, conn, SQL ) );
		assertFalse( page.BindETSet( "", query() ) );
		// The expected output afterwards holds neither AliasData nor RowData, and the outer EtCell
		// tag has no style attribute once the style is "".
		page.RemoveAllBindAlias();
		page.SetLorsaVexStyle( "" );
		assertEquals( "<?xml version='1.0' encoding='gb2312'?>\r\n<EtCell>\r\n</EtCell>\r\n", page.GetXML() );
	}

	@Test
	void dataBindPutsTheXmlAndItsLoaderAfterTheObject() throws Exception {
		Pages pages = new Pages( root );
		LorsaVexActiveX ax = new LorsaVexActiveX( pages.pageContext );
		ax.SetAliasValue( "Total", "42" );
		ax.SetAliasValue( "Note", "a ]]> b </textarea> c & d" );
		// With data binding on, GetObjectHtml appends the XML and a loading script after the
		// object tag.
		ax.SetDataBind( true );
		String strScript = ax.GetJavaScript();
		// The script calls ImportXML on the control, whose id defaults to LorsaVex1, with the
		// value of the hidden textarea.
		assertTrue( strScript.contains( "LorsaVex1.ImportXML(document.getElementById('__LorsaVex1_Xml_Data__').value);" ) );
		String strXml = ax.GetXML();
		// "]]>" cannot appear inside one CDATA section, so the expected XML splits it: the first
		// section ends after "]]" and the next begins with ">", and parsing both gives back the
		// original text.
		assertTrue( strXml.contains( "<Note><![CDATA[a ]]]]><![CDATA[> b </textarea> c & d]]></Note>" ), strXml );
		// The page's textarea holds the XML as HTML text: its value is the XML again, and it ends only once.
		String strText = "&lt;Note&gt;&lt;![CDATA[a ]]]]&gt;&lt;![CDATA[&gt; b &lt;/textarea&gt; c &amp; d]]&gt;&lt;/Note&gt;";
		// The textarea is hidden with display:none, and its id wraps the control id in double
		// underscores; the script finds the textarea by that id.
		String strData = "<textarea id='__LorsaVex1_Xml_Data__' style='display:none;'>\r\n&lt;?xml version='1.0' encoding='gb2312'?&gt;\r\n";
		String strHtml = ax.GetObjectHtml();
		assertTrue( strHtml.contains( "</object>\r\n" + strData ) && strHtml.contains( strText ), strHtml );
		assertTrue( strHtml.endsWith( "&lt;/EtCell&gt;\r\n</textarea>\r\n" + strScript ) );
		assertEquals( strHtml.indexOf( "</textarea>" ), strHtml.lastIndexOf( "</textarea>" ) );
		// ResponseObjHtml writes the same pieces, but wraps the textarea in a div.
		ax.ResponseObjHtml();
		String strPage = pages.take();
		assertTrue( strPage.contains( "</object>\r\n<div>\r\n" + strData ) && strPage.contains( strText ), strPage );
		assertTrue( strPage.endsWith( "&lt;/EtCell&gt;\r\n</textarea>\r\n</div>\r\n" + strScript ) );
	}

	@Test
	void theGridImportsTheXmlThatTheControlIsGiven() throws Exception {
		// Binds with no page context, then hands the generated XML to a server that SampleGrid
		// built.
		LorsaVexActiveX ax = new LorsaVexActiveX( (PageContext) null );
		// "CITY=CITY" maps the alias to the column of the same name, so the alias data holds only
		// CITY from the first row.
		ax.BindAliasSet( conn, SQL, new String[] { "CITY=CITY" } );
		ax.BindETSet( "List", conn, SQL );
		// A value holding "]]>" checks that the split CDATA sections are joined again on import.
		ax.SetAliasValue( "NAME", "Zoe ]]> Ann" );
		LorsaVexServer server = SampleGrid.Build( new LorsaVexServer( new Pages( root ).pageContext ) );
		ETSet list = server.GetETSet( "List" );
		// List is emptied first, so the record count afterwards comes only from the imported rows.
		list.ClearData();
		assertTrue( server.ImportXML( ax.GetXML() ) );
		assertEquals( "Zoe ]]> Ann", server.GetAliasSet().GetAliasValue( "NAME" ) );
		assertEquals( "Oslo", server.GetAliasSet().GetAliasValue( "CITY" ) );
		assertEquals( 2, list.GetRecordCount() );
		list.MoveLast();
		assertEquals( "2", list.GetFieldValue( "ID" ) );
		assertEquals( "Bob", list.GetFieldValue( "NAME" ) );

		String strXml = "<EtCell><AliasData name='AliasSet1'><CITY><![CDATA[Kyiv]]></CITY></AliasData></EtCell>";
		// ImportXmlBase64 decodes and imports in one step. "%%" is not valid Base64 and an
		// unclosed EtCell is not valid XML, so both imports below return false.
		assertTrue( server.ImportXmlBase64( server.EncodeBase64( strXml ) ) );
		assertEquals( "Kyiv", server.GetAliasSet().GetAliasValue( "CITY" ) );
		assertEquals( "QQ==", server.EncodeBase64( "A" ) );
		// The round trip of non-ASCII text shows that EncodeBase64 and DecodeBase64 use the same
		// character encoding.
		assertEquals( "Grüße 中文", server.DecodeBase64( server.EncodeBase64( "Grüße 中文" ) ) );
		assertFalse( server.ImportXML( "<EtCell>" ) );
		assertFalse( server.ImportXmlBase64( "%%" ) );
		assertTrue( server.SetScript( "function f(){}" ) );
		assertEquals( "function f(){}", server.GetScript() );
	}

	@Test
	void writesMapsPathsAndConnects() throws Exception {
		Pages pages = new Pages( root );
		LorsaVexActiveX ax = new LorsaVexActiveX( pages.pageContext );
		ax.ResponseWrite( "hello" );
		ax.ResponseWrite( 7 );
		// Through the JspWriter each write ends with CR LF, and the int is written as its decimal
		// text.
		assertEquals( "hello\r\n7\r\n", pages.take() );
		LorsaVexActiveX servlet = new LorsaVexActiveX( pages.request, pages.response );
		servlet.ResponseWrite( "hi" );
		// Through the servlet response, the PrintWriter ends the line with the platform line
		// separator instead.
		assertEquals( "hi" + System.lineSeparator(), pages.take() );

		// GetFilePath maps through the session's ServletContext.getRealPath. For "db" Pages
		// answers null, so the method returns "" and records the message.
		assertEquals( root + "/db/a.mdb", ax.GetFilePath( "/db/a.mdb" ) );
		assertEquals( "", ax.GetFilePath( "db" ) );
		assertEquals( "can't getRealPath!", ax.GetLastError() );

		assertNotNull( ax.ConnectDb( URL ) );
		// The overload that takes a user name and a password.
		assertNotNull( ax.ConnectDb( "jdbc:h2:mem:", "sa", "secret" ) );
		// An unknown JDBC URL returns null and keeps the DriverManager message in GetLastError.
		assertNull( ax.ConnectDb( "jdbc:nosuch:db" ) );
		assertTrue( ax.GetLastError().contains( "No suitable driver" ), ax.GetLastError() );
	}
}
