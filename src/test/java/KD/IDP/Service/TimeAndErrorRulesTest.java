package KD.IDP.Service;

import static org.junit.Assert.*;

import java.sql.SQLException;
import java.util.Calendar;

import org.junit.Test;

import KD.IDP.TestDB;
import KD.IDP.Service.DataBase.DBService;

/** The rules the jobs rest on: time placeholders in file names and SQL, and the error codes sent between nodes. */
public class TimeAndErrorRulesTest {

	private static Calendar at(int y, int m, int d, int h, int mi) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d, h, mi, 0);
		return c;
	}

	@Test
	public void timePlaceholders() {
		Calendar c = at(2026, 3, 1, 10, 37);
		assertEquals("/d/20260301/a_10.txt", StringConvert.forCcbase("/d/YYYYMMDD/a_[HH].txt", c));
		// dd: the day before, tt: the day after, mm: the month before
		assertEquals("/d/20260228", StringConvert.forCcbase("/d/YYYYMMdd", c));
		assertEquals("/d/20260302", StringConvert.forCcbase("/d/YYYYMMtt", c));
		assertEquals("/d/202602", StringConvert.forCcbase("/d/[YYYY][mm]", c));
		// without the real-time shift the marks read the given day itself
		assertEquals("/d/20260301", StringConvert.forCcbase("/d/YYYYMMdd", c, false));
		// SQL marks: the quarter hour and the day as epoch seconds
		long quarter = at(2026, 3, 1, 10, 30).getTimeInMillis() / 1000;
		long day = at(2026, 3, 1, 0, 0).getTimeInMillis() / 1000;
		assertEquals("t>" + quarter, StringConvert.tmrsqlConvert("t>XXXXQ", c));
		assertEquals("t>" + day, StringConvert.tmrsqlConvert("t>XXXXD", c));
		// %MODD3 / %MODR a-b filters
		assertEquals("259200000", StringConvert.getInstance("D", "MODD3")[0]);
		String[] range = StringConvert.getInstance("R", "MODR10-20");
		assertEquals("10", range[1]);
		assertEquals("20", range[2]);
	}

	@Test
	public void minuteWindowReachingBackPastTheHour() {
		// at 10:12 the last 15 minutes are 57 to 59 and 0 to 11
		assertEquals("mi >= 72-15  or mi < 12", StringConvert.forCcbase("mi >= [FF]-15 and mi < [FF]", at(2026, 3, 1, 10, 12)));
	}

	@Test
	public void errorCodes() throws Exception {
		String[] idp = IDPException.getError(new IDPException(8012, IDPException.IDPERROR));
		assertEquals("008012", idp[0]);
		assertTrue(idp[1].startsWith("IDP错误[8012]:未从安全服务器(SocketServer)找到文件"));
		String[] sql = IDPException.getError(new SQLException("down", "08001", 17002));
		assertEquals("217002", sql[0]);
		assertEquals(17002, IDPException.getErrorCode(sql[0]));
		assertEquals(IDPException.ORAERROR, IDPException.getErrorType(sql[0]));

		DBService db = TestDB.create("rules");
		assertEquals("无法连接数据库", IDPException.getErrorMessage(db, 8031, IDPException.IDPERROR));
		assertEquals("错误号：FTP-550", IDPException.getErrorMessage(db, 550, IDPException.FTPERROR));
	}
}
