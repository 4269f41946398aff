<%@ page contentType="text/html; charset=UTF-8" import="LorsaVex.*, java.sql.*" %>
<%
	String strPeople = "SELECT ID, NAME, CITY FROM PEOPLE ORDER BY ID";
	String strReport = "SELECT TITLE, OWNER FROM REPORT";
	LorsaVexServer server = new LorsaVexServer( pageContext );
	Connection conn = server.ConnectDb( "jdbc:h2:mem:example;INIT=RUNSCRIPT FROM 'classpath:people.sql'" );
	server.OpenDoc( "/people.etc" );
	server.BindETSet( conn, strPeople, "List" );
	server.BindAliasSet( conn, strReport );
%>
<html>
<head><title>LorsaVex example</title></head>
<body>
<h2>The document, rendered on the server</h2>
<% server.ResponseHtml( true ); %>
<h2>The browser control, with the same rows bound as XML</h2>
<%
	LorsaVexActiveX ax = new LorsaVexActiveX( pageContext );
	ax.SetFileName( "/people.etc" );
	ax.SetWidth( "100%" );
	ax.SetHeight( 300 );
	ax.BindAliasSet( conn, strReport );
	ax.BindETSet( "List", conn, strPeople );
	ax.SetDataBind( true );
	ax.ResponseObjHtml();
	conn.close();
%>
</body>
</html>
