/*
 * ETSet wraps a dispatch object and invokes its operations by name through Dispatch.call, get and
 * put, converting each returned Variant to an int, boolean or String. Most methods forward a
 * single call. RemoveAllBindFields and the DataBind overloads combine several calls locally: they
 * enumerate fields, move the record cursor and write values. Data flows from JDBC into the table:
 * DataBind(Connection, String) runs a query and hands the ResultSet to DataBind(ResultSet), which
 * walks the result rows in step with the table's cursor. Exceptions caught during binding leave
 * their message in m_strLastError.
 */
package LorsaVex;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class ETSet extends Dispatch {
	/**
	 * Message of the last exception caught by either DataBind overload; a later success does not
	 * clear it, so it is only meaningful right after a false return.
	 */
	protected String m_strLastError;

	// 接管传入对象的COM指针,原对象不再持有该指针
	public ETSet(Dispatch disp) {
		// The pointer is copied before the source is zeroed; reversing the two lines would leave
		// this wrapper holding 0.
		m_pDispatch = disp.m_pDispatch;
		disp.m_pDispatch = 0;
	}

	// //////////////////////////////////////////////////////////////////////////////
	// 方法//////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	public int GetStartRow() {
		// Each bound is fetched remotely on every call; nothing is cached on the Java side.
		return Dispatch.call(this, "GetStartRow").toInt();
	}

	public int GetEndRow() {
		return Dispatch.call(this, "GetEndRow").toInt();
	}

	public int GetStartCol() {
		return Dispatch.call(this, "GetStartCol").toInt();
	}

	public int GetEndCol() {
		return Dispatch.call(this, "GetEndCol").toInt();
	}

	/**
	 * 获取绑定的数据字段名称
	 * 
	 * @param strETFldName
	 *            ET字段名称
	 * @return 如果ET字段绑定了数据字段,那么返回数据字段名称,否则返回空串
	 */
	public String GetBindField(String strETFldName) {
		return Dispatch.call(this, "GetBindField", new Variant(strETFldName))
				.toString();
	}

	/**
	 * 设置ET字段绑定的数据字段
	 * 
	 * @param strETFldName
	 *            ET字段名称
	 * @param strBindFldName
	 *            数据字段,如果不绑定数据的话,可以为null或"".
	 */
	public boolean SetBindField(String strETFldName, String strBindFldName) {
		return Dispatch.call(this, "SetBindField", new Variant(strETFldName),
				new Variant(strBindFldName)).toBoolean();
	}

	/**
	 * 移除所有绑定字段
	 * 
	 * @return 执行是否成功
	 */
	public boolean RemoveAllBindFields() {
		// GetFieldCount is re-evaluated on every pass, and fields are addressed by index from 0 to
		// count-1.
		for (int ii = 0; ii < GetFieldCount(); ii++) {
			String strFldName = GetFieldName(ii);
			SetBindField(strFldName, "");
		}

		// The results of the individual SetBindField calls are ignored, so this method reports
		// true even if some unbinding failed.
		return true;
	}

	/**
	 * 使用先前设置的绑定字段
	 * 
	 * @return boolean 执行是否成功
	 */

	public boolean DataBind() {
		return Dispatch.call(this, "DataBind").toBoolean();
	}

	/**
	 * 将数据绑定到表格
	 * 
	 * @param RsList
	 *            记录集(数据列表)
	 * @return 执行是否成功
	 */
	public boolean DataBind(ResultSet RsList) {
		// The number of non-empty bindings selects the mode. For example, a table with 3 fields
		// and 1 binding gives 1, so only that field is filled; with 0 bindings, every result
		// column is written to the table field of the same name.
		int iiBindCount = 0;
		if (RsList == null)
			return false;

		// 计算一下有效绑定字段的数量
		for (int ii = 0; ii < GetFieldCount(); ii++) {
			String strFldName = GetFieldName(ii);
			String strBindFldName = GetBindField(strFldName);
			if (strBindFldName != null && !strBindFldName.equals("")) {
				iiBindCount++;
			}
		}

		try {
			// Starting from the first record makes the existing records be overwritten before any
			// are appended. For example, with 2 existing records and 5 result rows, rows 1 and 2
			// overwrite and rows 3 to 5 each trigger AppendRecord.
			MoveFirst(); // 移动到数据的第一行
			while (RsList.next()) {
				if (IsEof()) {
					AppendRecord(); // 如果不存在当前行，就要追加
				}

				// 如果没有定义绑定记录,那么按列名添加到表格中
				if (iiBindCount > 0) {
					// 对表格中的字段进行遍历，以确定哪个字段需要填充
					for (int ii = 0; ii < GetFieldCount(); ii++) {
						String strFldName = GetFieldName(ii);
						String strBindFldName = GetBindField(strFldName);
						if (strBindFldName == null || strBindFldName.equals(""))
							continue;

						try {
							// 获得数据列表中的数据字段的值
							String strValue = RsList
									.getString(strBindFldName);// 取值

							// 存到对应的表格字段中
							SetFieldValue(strFldName, strValue);
						} catch (SQLException ex) {
							// getString throws when the bound column is absent from the result, so
							// that field is skipped and the remaining fields of the row are still
							// filled.
							continue;
						}

					}
				} else {
					ResultSetMetaData RsMetaData = RsList.getMetaData();

					String strValue = "";
					String strFldName = "";
					// JDBC column indexes start at 1, so the loop runs from 1 to getColumnCount
					// inclusive.
					for (int ii = 1; ii <= RsMetaData.getColumnCount(); ii++) {
						strFldName = RsMetaData.getColumnName(ii); // 取字段名

						strValue = RsList.getString(ii); // 取值
						SetFieldValue(strFldName, strValue);
					}
				}

				// Advances the table cursor once per result row, keeping it aligned with
				// RsList.next.
				MoveNext();
			}

			// Also returned when the result set has no rows, in which case only MoveFirst has run.
			return true;
		} catch (Exception ex) {
			// Any other failure, including one from getMetaData, ends binding midway; rows already
			// written stay in the table.
			m_strLastError = ex.getMessage();
			return false;
		}
	}

	/**
	 * 使用设置好的连接和sql语句，直接将sql语句的执行结果集绑定到表格中
	 * 
	 * @param dbConn
	 *            数据库连接
	 * @param strSql
	 *            sql语句
	 * @return 执行是否成功
	 */
	public boolean DataBind(Connection dbConn, String strSql) {
		// Argument checks return false without recording anything in m_strLastError.
		if (dbConn == null) {
			return false;
		}

		if (strSql == null || strSql == "") {
			return false;
		}

		// try-with-resources closes the Statement. The ResultSet is closed explicitly only after
		// binding completes.
		try (Statement stmt = dbConn.createStatement()) {
			ResultSet RsList = stmt.executeQuery(strSql);
			boolean bBind = DataBind(RsList);

			RsList.close();

			return bBind;
		} catch (Exception ex) {
			m_strLastError = ex.getMessage();

			return false;
		}
	}

	public int GetFieldCount() {
		return Dispatch.call(this, "GetFieldCount").toInt();
	}

	public String GetFieldName(int index) {
		return Dispatch.call(this, "GetFieldName", new Variant(index))
				.toString();
	}

	public boolean SetFieldAttr(String strFieldName, String strAttribute) {
		return Dispatch.call(this, "SetFieldAttr", new Variant(strFieldName),
				new Variant(strAttribute)).toBoolean();
	}

	public boolean AppendRecord() {
		return Dispatch.call(this, "AppendRecord").toBoolean();
	}

	public int GetRecordCount() {
		return Dispatch.call(this, "GetRecordCount").toInt();
	}

	public boolean IsEof() {
		return Dispatch.call(this, "IsEof").toBoolean();
	}

	public boolean IsBof() {
		return Dispatch.call(this, "IsBof").toBoolean();
	}

	public boolean MoveFirst() {
		return Dispatch.call(this, "MoveFirst").toBoolean();
	}

	public boolean MoveNext() {
		return Dispatch.call(this, "MoveNext").toBoolean();
	}

	public boolean MovePrev() {
		return Dispatch.call(this, "MovePrev").toBoolean();
	}

	public boolean MoveLast() {
		return Dispatch.call(this, "MoveLast").toBoolean();
	}

	/**
	 * 移到指定序号的记录
	 * 
	 * @param nRecordID
	 *            数据记录序号
	 * @return 执行是否成功
	 */
	public boolean MoveTo(int nRecordID) {
		return Dispatch.call(this, "MoveTo", new Variant(nRecordID))
				.toBoolean();
	}

	/**
	 * A null Variant maps to null; otherwise the returned dispatch is wrapped as a Cell.
	 */
	public Cell GetFieldCell(String strFieldName) {
		Variant obj = Dispatch.call(this, "GetFieldCell", new Variant(
				strFieldName));
		if (obj == null)
			return null;
		return new Cell(obj.toDispatch());
	}

	public boolean SetFieldValue(String strFieldName, String strFieldValue) {
		return Dispatch.call(this, "SetFieldValue",
				new Variant(strFieldName), new Variant(strFieldValue))
				.toBoolean();
	}

	public String GetFieldValue(String strFieldName) {
		return Dispatch.call(this, "GetFieldValue", new Variant(strFieldName))
				.toString();
	}

	/**
	 * 从图片文件加载图形到指定的字段
	 * 
	 * @param strFldName
	 *            ET字段名称
	 * @param strImagePath
	 *            图片存放路径
	 * @return 执行是否成功
	 */
	public boolean LoadImage(String strFldName, String strImagePath) {
		return Dispatch.call(this, "LoadImage", new Variant(strFldName),
				new Variant(strImagePath)).toBoolean();
	}

	/**
	 * 用base64编码的图片数据加载图形到指定的字段
	 * 
	 * @param strFldName
	 *            ET字段名称
	 * @param strImageData
	 *            图片base64编码
	 * @return 执行是否成功
	 */
	public boolean LoadImageBase64(String strFldName, String strImageData) {
		return Dispatch.call(this, "LoadImageBase64", new Variant(strFldName),
				new Variant(strImageData)).toBoolean();
	}

	/**
	 * 将记录置空
	 * 
	 * @return 执行是否成功
	 */
	public boolean SetRecordNull() {
		return Dispatch.call(this, "SetRecordNull").toBoolean();
	}

	/**
	 * 清除所有记录
	 * 
	 * @return 执行是否成功
	 */
	public boolean ClearData() {
		return Dispatch.call(this, "ClearData").toBoolean();
	}

	public String GetName() {
		return Dispatch.call(this, "GetName").toString();
	}

	public boolean SetName(String strName) {
		return Dispatch.call(this, "SetName", new Variant(strName)).toBoolean();
	}

	/**
	 * 获取是否自动根据单元格内容调整行高
	 * 
	 * @return 获取是否自动根据单元格内容调整行高
	 */
	public boolean GeAutoRowHeight() {
		// Reads AutoRowHeight as a property, whereas IsAutoRowHeight below invokes a separately
		// named method.
		return Dispatch.get(this, "AutoRowHeight").toBoolean();
	}

	/**
	 * 设置是否自动根据单元格内容调整行高
	 * 
	 * @param bAutoRowHeight
	 *            是否自动根据单元格内容调整行高
	 * @return 总是返回true
	 */
	public boolean SeAutoRowHeight(boolean bAutoRowHeight) {
		// The property put returns nothing to check, which is why the method returns a constant.
		Dispatch.put(this, "AutoRowHeight", new Variant(bAutoRowHeight));
		return true;
	}

	public boolean IsAutoRowHeight() {
		return Dispatch.call(this, "IsAutoRowHeight").toBoolean();
	}

	public boolean SetStyle(String strStyle) {
		return Dispatch.call(this, "SetStyle", new Variant(strStyle))
				.toBoolean();
	}

	/**
	 * 获取表格中的所有数据
	 * 
	 * @return 获取表格中的所有数据
	 */
	public String GetData() {
		return Dispatch.call(this, "GetData").toString();
	}

	/**
	 * 获取所有数据的base64编码
	 * 
	 * @return 返回base64编码
	 */
	public String GetDataBase64() {
		return Dispatch.call(this, "GetDataBase64").toString();
	}

	/**
	 * 按照字段升序/降序排序
	 * 
	 * @param strFieldName
	 *            排序字段名。
	 * @param bAscending
	 *            true-升序，false-降序
	 * @return 执行是否成功
	 * */
	public boolean Sort(String strFieldName, boolean bAscending) {
		// The direction flag travels as a boolean Variant: true for ascending, false for
		// descending.
		return Dispatch.call(this, "Sort", new Variant(strFieldName),
				new Variant(bAscending)).toBoolean();
	}

	public boolean RenameField(String strOldFldName, String strNewFldName) {
		return Dispatch.call(this, "RenameField", new Variant(strOldFldName),
				new Variant(strNewFldName)).toBoolean();
	}
}
