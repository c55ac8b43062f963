package KD.IDP.webreport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The date check of the refresh form: only a start after the end is an error. */
public class FreshActionFormTest {

	static int errors(String start, String end) {
		FreshActionForm form = new FreshActionForm();
		form.setStartDate(start);
		form.setEndDate(end);
		return form.validate(null, null).size();
	}

	@Test
	public void aStartAfterTheEndIsTheOnlyError() {
		assertEquals(1, errors("2024-03-06", "2024-03-05"));
		assertEquals(0, errors("2024-03-05", "2024-03-05"));
		assertEquals(0, errors("2024-03-01", "2024-03-05"));
		// unreadable dates pass here; FreshAction answers them with its error page
		assertEquals(0, errors("bad", "2024-03-05"));
	}
}
