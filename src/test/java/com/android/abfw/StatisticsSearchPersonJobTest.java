/*
 * Checks three screens, each opened with the intent that menu() builds from the server's menu row
 * after logging in. They load their lists on their own threads, so the helpers row, people and
 * names poll through waitFor until the expected content shows. Statistics screens pass AREA_CODE
 * down one level at a time. The person chooser opens a nested chooser per department with dept_id,
 * and a pick travels back up as each level's result.
 */
package com.android.abfw;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.abfw.ui.PersonChooseActivity;
import com.android.abfw.ui.ProgressSearchActivity;
import com.android.abfw.ui.R;
import com.android.abfw.ui.StatisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statistics per area, search-condition lists, person picker; each opened as the menu opens it. */
public class StatisticsSearchPersonJobTest extends StandInTest {

    @Test
    public void statisticsShowTopAreaAndOpenTheNextLevelOnlyWhereThereAreChildren() throws Exception {
        // Every test logs in first through the real login screen, so the screens find a stored
        // user and a server session.
        login();
        StatisticsActivity top = Robolectric.buildActivity(StatisticsActivity.class,
                menu("数据统计")).setup().get();
        // Waits until row 0 of the list shows this area, then compares its full visible text.
        View row = row(top, 0, "江西省");
        // seeded records: F0001 and F0002 reported (daily summaries not counted), one open problem
        assertEquals("江西省\n应管总数：\n2\n覆盖率：\n100%\n问题图斑：\n1\n已解决：\n0\n新上报：\n2\n边缘地带：\n0\n",
                textOf(row));
        // The arrow is shown only for areas that have children.
        assertEquals(View.VISIBLE, row.findViewById(R.id.next_image).getVisibility());
        row.findViewById(R.id.area_layout).performClick();
        Intent next = nextStarted(top);
        assertEquals(StatisticsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped province's code becomes the next level's AREA_CODE; building that screen must
        // then show 南昌市 in row 0.
        assertEquals("36", next.getStringExtra("AREA_CODE"));
        row(Robolectric.buildActivity(StatisticsActivity.class, next).setup().get(), 0, "南昌市");

        // villages have no children: no arrow, a tap opens nothing
        StatisticsActivity town = Robolectric.buildActivity(StatisticsActivity.class,
                new Intent().putExtra("AREA_CODE", "360121100")).setup().get();
        // Row 1 is the village; the town's own row sits above it.
        View village = row(town, 1, "西村村");
        assertEquals(View.GONE, village.findViewById(R.id.next_image).getVisibility());
        village.findViewById(R.id.area_layout).performClick();
        // No child level means the tap starts no activity at all.
        assertNull(nextStarted(town));
    }

    @Test
    public void progressSearchLoadsYearsAndDepartmentsFromTheServer() throws Exception {
        login();
        ProgressSearchActivity a = Robolectric.buildActivity(ProgressSearchActivity.class,
                menu("进度查询")).setup().get();
        final ListView years = (ListView) a.findViewById(R.id.year_listview);
        final ListView depts = (ListView) a.findViewById(R.id.dept_listview);
        // The two adapters are set separately when the server replies, so this waits for both.
        waitFor("lists", new Callable<Boolean>() {
            public Boolean call() {
                return years.getAdapter() != null && depts.getAdapter() != null;
            }
        });
        // The year list depends on today's date: in 2025 it is only "2025年", otherwise the current
        // year comes first, e.g. in 2026 "2026年\n2025年\n".
        String year = new SimpleDateFormat("yyyy").format(new Date());
        assertEquals(year.equals("2025") ? "2025年\n" : year + "年\n2025年\n", names(years));
        assertEquals("南昌县调查队\n第一调查组\n第二调查组\n", names(depts));
        // Tapping the year text opens the list and tapping the year image closes it; the
        // department image toggles its own list the same way.
        a.findViewById(R.id.year_text).performClick();
        assertEquals(View.VISIBLE, years.getVisibility());
        a.findViewById(R.id.year_image).performClick();
        assertEquals(View.GONE, years.getVisibility());
        a.findViewById(R.id.dept_image).performClick();
        assertEquals(View.VISIBLE, depts.getVisibility());
        // Position 1 is 第一调查组 in the order checked above; choosing it hides the list and copies
        // the name into dept_text.
        depts.performItemClick(null, 1, 1);
        assertEquals(View.GONE, depts.getVisibility());
        assertEquals("第一调查组", ((TextView) a.findViewById(R.id.dept_text)).getText().toString());
    }

    @Test
    public void personChooseBrowsesDepartmentsSearchesAndReturnsThePerson() throws Exception {
        login();
        PersonChooseActivity top = Robolectric.buildActivity(PersonChooseActivity.class,
                menu("人员选择")).setup().get();
        // The top level holds one department; tapping it starts a nested chooser for D1 instead of
        // returning a person.
        ListView list = people(top, "南昌县调查队\n");
        list.performItemClick(null, 0, 0);
        Intent sub = nextStarted(top);
        assertEquals("D1", sub.getStringExtra("dept_id"));
        PersonChooseActivity d1 = Robolectric.buildActivity(PersonChooseActivity.class, sub).setup().get();
        people(d1, "第一调查组\n第二调查组\n").performItemClick(null, 0, 0);
        Intent toD11 = nextStarted(d1);
        PersonChooseActivity d11 = Robolectric.buildActivity(PersonChooseActivity.class, toD11).setup().get();
        // At the leaf the list holds people, and a tap ends the chooser with RESULT_OK and the
        // person's name and id.
        people(d11, "张调查\n").performItemClick(null, 0, 0);
        assertTrue(d11.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d11).getResultCode());
        Intent picked = shadowOf(d11).getResultIntent();
        assertEquals("张调查", picked.getStringExtra("person_name"));
        assertEquals("1001", picked.getStringExtra("person_id"));
        // each level hands the pick on and closes
        shadowOf(d1).receiveResult(toD11, Activity.RESULT_OK, picked);
        assertTrue(d1.isFinishing());
        assertEquals("1001", shadowOf(d1).getResultIntent().getStringExtra("person_id"));

        // search by name at the top level; a blank keyword brings the department list back
        EditText key = (EditText) top.findViewById(R.id.editText_key);
        // A keyword search replaces the top-level list with matching people.
        key.setText("李");
        top.findViewById(R.id.searchbtn).performClick();
        people(top, "李陪同\n");
        // A keyword of only a space counts as blank and brings the department list back.
        key.setText(" ");
        top.findViewById(R.id.searchbtn).performClick();
        people(top, "南昌县调查队\n");
        key.setText("李");
        top.findViewById(R.id.searchbtn).performClick();
        // A person picked from search results is returned by the top level directly, here 1002.
        people(top, "李陪同\n").performItemClick(null, 0, 0);
        assertEquals("1002", shadowOf(top).getResultIntent().getStringExtra("person_id"));
    }

    /** Row {@code position} of the statistics list once it shows {@code area}. */
    private static View row(Activity a, final int position, final String area) throws Exception {
        // getChildAt only reaches rows that are laid out, so position must fall within the visible
        // rows.
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        waitFor("row " + area, new Callable<Boolean>() {
            public Boolean call() {
                // Checking the child count first keeps getChildAt from returning null before the
                // rows exist.
                return rv.getChildCount() > position
                        && area.equals(((TextView) rv.getChildAt(position).findViewById(R.id.areaname_text)).getText().toString());
            }
        });
        return rv.getChildAt(position);
    }

    /** The department/person list once it shows exactly these names. */
    private static ListView people(Activity a, final String expected) throws Exception {
        final ListView list = (ListView) a.findViewById(R.id.departmentlist);
        waitFor("names " + expected, new Callable<Boolean>() {
            public Boolean call() {
                // Compares all names joined together, so the list must show exactly these names in
                // this order.
                return list.getAdapter() != null && expected.equals(names(list));
            }
        });
        return list;
    }

    private static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // Each row is built fresh through the adapter with no recycled view; textOf adds one
            // line per non-empty visible TextView.
            sb.append(textOf(ad.getView(i, null, list)));
        }
        return sb.toString();
    }
}
