/*
 * Tests that a reader opened on the newest edition follows the actions sent through the shared
 * action manager. After each action the test waits until the current page number and the shown
 * PDF's first text line both match the expected page. A listener on the same manager records every
 * action, so the page-change and fit-to-width announcements can be checked afterwards. Three
 * further tests cover an observer added while another observer handles an action, the last page of
 * six grouped pages, and opening an edition at a given page id. Before each test the stub server
 * is started and the support state reset; after it the host is closed.
 */
package com.sollario.reader_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;

import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionListener;
import com.sollario.reader_sdk.component.action.PSActionManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.fragment.reader.IReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 2: the reader moves through the edition on the actions the app sends (next, previous,
 * first, last, go to page, fit to width) and announces each page change and the new fit.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderNavigationTest {

    @Before
    public void server() {
        ReaderTestSupport.startServer();
        ReaderTestSupport.reset();
    }

    @After
    public void close() {
        ReaderTestSupport.closeHost();
    }

    @Test
    public void movesThroughTheEditionOnActions() {
        IReader<PageCollection> reader = ReaderTestSupport.openNewestEdition();
        int last = reader.getPageCount();
        // A copy-on-write list lets lastOf iterate over the recorded actions while the listener
        // may still be adding to them, without a ConcurrentModificationException.
        List<Action> heard = new CopyOnWriteArrayList<>();
        IActionListener listener = action -> {
            heard.add(action);
            return false;
        };
        // The listener is both added and enabled; the second test registers its observers the same
        // way.
        ReaderManagerInstance.getInstance().getActionManager().addObserver(listener);
        ReaderManagerInstance.getInstance().getActionManager().enableObserver(listener);

        // Each step starts from the page the previous one left, so the order matters. From page 1,
        // next gives 2, final gives last, previous gives last - 1 (7 in an 8-page edition), first
        // gives 1, and going to page 3 gives 3.
        go(reader, new Action(Action.ActionName.OPEN_NEXT_PAGE, "test"), 2);
        go(reader, new Action(Action.ActionName.OPEN_FINAL_PAGE, "test"), last);
        go(reader, new Action(Action.ActionName.OPEN_PREVIOUS_PAGE, "test"), last - 1);
        go(reader, new Action(Action.ActionName.OPEN_FIRST_PAGE, "test"), 1);
        go(reader, new Action(Action.ActionName.GOTOPAGE, "test", Action.ActionParam.PAGE_NUM, 3), 3);

        // lastOf returns the latest PAGE_CHANGED, which is the one from GOTOPAGE. Its PAGE_INDEX
        // is zero-based and its PAGE_NUM one-based, so page 3 is index 2.
        Action changed = lastOf(heard, Action.ActionName.PAGE_CHANGED);
        assertEquals(2, changed.getParam(Action.ActionParam.PAGE_INDEX));
        assertEquals(3, changed.getParam(Action.ActionParam.PAGE_NUM));
        assertEquals(reader.getPageCollection().getEditionGuid(), changed.getParam(Action.ActionParam.EDITION_GUID));

        // The current value is read first, so the toggle is checked as a flip from whatever state
        // the reader opened in.
        boolean fitToWidth = reader.isFitToWidth();
        ReaderManagerInstance.getInstance().getActionManager().notify(new Action(Action.ActionName.TOGGLE_FIT_TO_WIDTH, "test"));
        // The wait needs both the changed flag and the announcement, because neither is known to
        // arrive before the other.
        ReaderTestSupport.await("fit to width", () -> reader.isFitToWidth() != fitToWidth
                && lastOf(heard, Action.ActionName.UPDATED_FIT_TO_WIDTH) != null);
        assertEquals(!fitToWidth, lastOf(heard, Action.ActionName.UPDATED_FIT_TO_WIDTH).getParam(Action.ActionParam.FIT_TO_WIDTH));
        // The action manager comes from the shared instance, so the listener is removed to stop it
        // collecting actions from later tests.
        ReaderManagerInstance.getInstance().getActionManager().removeObserver(listener);
    }

    @Test
    public void keepsAnObserverAddedWhileAnActionIsHandled() {
        // A separate manager keeps this test apart from the shared instance and its observers.
        PSActionManager actions = new PSActionManager(null);
        List<Action> heard = new CopyOnWriteArrayList<>();
        IActionListener page = heard::add;
        // This observer adds the page observer from inside its own notify. After it is removed,
        // the page observer must still receive the next action, which the last assertion checks.
        IActionListener reader = action -> {
            actions.addObserver(page);
            actions.enableObserver(page);
            return true;
        };
        actions.addObserver(reader);
        actions.enableObserver(reader);

        actions.notify(new Action(Action.ActionName.OPEN_NEXT_PAGE, "test"));
        actions.removeObserver(reader);
        actions.notify(new Action(Action.ActionName.OPEN_PREVIOUS_PAGE, "test"));
        assertEquals(Action.ActionName.OPEN_PREVIOUS_PAGE, heard.get(heard.size() - 1).getName());
    }

    @Test
    public void knowsTheLastPageInDoublePages() {
        List<BaseReaderPage> pages = new ArrayList<>();
        for (int num = 1; num <= 6; num++) {
            ReaderPage page = new ReaderPage();
            page.setId("page" + num);
            page.setPageNum(num);
            pages.add(page);
        }
        // The last page of the grouping must be the sixth page, page6, and isLastPage must accept
        // that same object, which sits at list index 5.
        PageGroups spreads = new PageGroups(pages, true, false);

        assertEquals("page6", spreads.getLastPage().getId());
        assertTrue(spreads.isLastPage(pages.get(5)));
    }

    @Test
    public void opensAnEditionAtTheRequestedPageId() {
        ReaderManager readerManager = ReaderTestSupport.initReader();
        ReaderTestSupport.applyConfig(readerManager);
        ReaderEdition edition = ReaderTestSupport.edition(readerManager,
                ((ReaderEdition) ReaderTestSupport.publication(readerManager).getEditions().getFirst()).getEditionGuid());
        ContentOptions options = new ContentOptions();
        options.layoutId = ReaderTestSupport.Host.CONTAINER;
        // Index 2 is the edition's third page, so the reader is expected to open on page number 3.
        options.pageId = edition.getPages().get(2).getId();
        IReader<PageCollection> reader = readerManager.getReaderLoader().getReaderFragment(edition, options, null);
        ReaderTestSupport.host((Fragment) reader);
        ReaderTestSupport.await("page 3", () -> reader.getCurrentPageNum() == 3 && ReaderTestSupport.shownPdf(reader) != null);
        assertTrue(ReaderTestSupport.shownPdf(reader).getPage(1).getTextLines().get(0).endsWith("page 3"));
    }

    /**
     * Sends the action, waits for the page number and a shown PDF, then checks the shown
     * document's page 1, whose first text line must end with "page N" for the expected N.
     */
    private static void go(IReader<PageCollection> reader, Action action, int expectedPage) {
        ReaderManagerInstance.getInstance().getActionManager().notify(action);
        ReaderTestSupport.await("page " + expectedPage + " after " + action.getName(),
                () -> reader.getCurrentPageNum() == expectedPage && ReaderTestSupport.shownPdf(reader) != null);
        assertTrue(ReaderTestSupport.shownPdf(reader).getPage(1).getTextLines().get(0).endsWith("page " + expectedPage));
    }

    /**
     * Scans the whole list and keeps the last match, so the most recent action of that name wins;
     * it returns null when none was heard.
     */
    private static Action lastOf(List<Action> heard, Action.ActionName name) {
        Action found = null;
        for (Action action : heard) {
            if (action.getName() == name) found = action;
        }
        return found;
    }
}
