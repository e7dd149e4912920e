/*
 * Checks that JobPostList.parseJobPosts turns an employer's post-list reply into JobPostList
 * objects, and that EmployerFilter selects posts by status code or by title text from a
 * PostListResponse. Both tests share REPLY, which has three posts: one online, one offline with
 * its id written as a string, and one with no Company at all.
 */
package com.dranetro.common.employer;

import static org.junit.Assert.assertEquals;

import app.posts.response.PostListResponse;

import com.dranetro.gsimobilewslib.employer.model.JobPostList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rules the employer's post list rests on: reading the posts and the online/offline filter. */
@RunWith(RobolectricTestRunner.class)
public class CentersJobPostsTest {

    /**
     * Count, PageCount and Total sit beside the list, not inside a post; the parse still reports
     * them on the posts, as the check on the third post shows.
     */
    private static final String REPLY = "{\"PostList\":["
            + "{\"PostId\":1001,\"Title\":\"Software Developer\",\"Location\":\"Austin, TX\",\"Company\":\"online\",\"Salary\":\"85000 - 110000 Yearly\"},"
            + "{\"PostId\":\"1012\",\"Title\":\"Production Welder\",\"Company\":\"offline\"},"
            + "{\"PostId\":1013,\"Title\":\"Draft\"}],"
            + "\"Count\":3,\"PageCount\":1,\"Total\":7}";

    @Test
    public void eachPostIsReadWithTheListsPagingValues() {
        ArrayList<JobPostList> posts = JobPostList.parseJobPosts(REPLY);
        assertEquals(3, posts.size());
        JobPostList first = posts.get(0);
        assertEquals(1001, first.getPostId());
        assertEquals("Software Developer", first.getTitle());
        assertEquals("Austin, TX", first.getLocation());
        assertEquals("85000 - 110000 Yearly", first.getSalary());
        assertEquals(3, posts.get(2).getCount());
        assertEquals(1, posts.get(2).getPageCount());
        assertEquals(7, posts.get(2).getTotal());
        // A value of the wrong type or a missing one is left empty.
        assertEquals(0, posts.get(1).getPostId());
        assertEquals("", posts.get(2).getLocation());
        // A reply that is not JSON, or has no post list, gives no posts.
        assertEquals(0, JobPostList.parseJobPosts("<html>").size());
        assertEquals(0, JobPostList.parseJobPosts("{\"Message\":\"Only employer accounts have job postings.\"}").size());
    }

    @Test
    public void postsAreFilteredOnlineOfflineOrAll() {
        PostListResponse reply = new PostListResponse();
        reply.setPosts(JobPostList.parseJobPosts(REPLY));
        EmployerFilter filter = new EmployerFilter();
        // Status 1 keeps only the post whose Company is "online".
        assertEquals("Software Developer", filter.filterByStatus(reply, 1).get(0).getTitle());
        assertEquals(1, filter.filterByStatus(reply, 1).size());
        // Offline: marked offline or not marked at all.
        assertEquals(2, filter.filterByStatus(reply, 2).size());
        // Status 3 keeps every post, whatever its Company.
        assertEquals(3, filter.filterByStatus(reply, 3).size());
        // The search matches titles in any case.
        assertEquals("Production Welder", filter.filterByName(reply, "WELD").get(0).getTitle());
        // A response whose posts were never set gives an empty list rather than an error.
        assertEquals(0, filter.filterByStatus(new PostListResponse(), 1).size());
    }
}
