/*
 * Checks the topic, property and status constants of IWorkspaceServiceEvents by reflection.
 * families() scans the public fields named TOPIC_ other than TOPIC_BASE and, for each, looks up
 * the NEW, DELETED and UPDATED topics under the matching WORKSPACE_ prefix. reaches() decides
 * whether a subscription receives a topic, by prefix when it ends in '*' and by equality
 * otherwise.
 */
package brilato.workspace.service.events;

import static brilato.workspace.service.events.IWorkspaceServiceEvents.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.*;
import org.junit.jupiter.api.Test;

class IWorkspaceServiceEventsTest {
  static String constant(String name) throws Exception {
    // The constants are static, so get takes null; a missing name throws NoSuchFieldException and
    // fails the calling test.
    return (String) IWorkspaceServiceEvents.class.getField(name).get(null);
  }

  /** Each family's constant prefix, such as WORKSPACE_GDMP_, with its NEW, DELETED and UPDATED topics. */
  static Map<String, List<String>> families() throws Exception {
    Map<String, List<String>> families = new HashMap<>();
    for (Field field : IWorkspaceServiceEvents.class.getFields()) {
      String name = field.getName();
      if (name.startsWith("TOPIC_") && !name.equals("TOPIC_BASE")) {
        // For example, TOPIC_GDMP gives the prefix WORKSPACE_GDMP_.
        String prefix = "WORKSPACE_" + name.substring("TOPIC_".length()) + "_";
        families.put(prefix, List.of(constant(prefix + "NEW"), constant(prefix + "DELETED"), constant(prefix + "UPDATED")));
      }
    }
    // Without this, the loops over families would pass without checking anything if no TOPIC_
    // field were found.
    assertFalse(families.isEmpty());
    return families;
  }

  static boolean reaches(String subscription, String topic) {
    return subscription.endsWith("*")
        ? topic.startsWith(subscription.substring(0, subscription.length() - 1))
        : subscription.equals(topic);
  }

  @Test
  void topicsAreValidDistinctAndReachedByWorkspaceAll() throws Exception {
    List<String> all = new ArrayList<>(List.of(WORKSPACE_CHANGED));
    families().values().forEach(all::addAll);
    for (String topic : all) {
      // Topics must be segments of letters, digits, '_' or '-', joined by single slashes, with no
      // slash at either end.
      assertTrue(topic.matches("[A-Za-z0-9_-]+(/[A-Za-z0-9_-]+)*"), topic);
      assertTrue(reaches(WORKSPACE_ALL, topic), topic);
    }
    // The set shrinks only if two constants hold the same topic.
    assertEquals(all.size(), new HashSet<>(all).size(), all.toString());
  }

  @Test
  void eachFamilyAllReachesItsOwnTopicsOnly() throws Exception {
    Map<String, List<String>> families = families();
    for (String prefix : families.keySet()) {
      String subscription = constant(prefix + "ALL");
      assertFalse(reaches(subscription, WORKSPACE_CHANGED), subscription);
      // A family's subscription must reach exactly its own three topics.
      families.forEach((other, topics) -> topics.forEach(topic ->
          assertEquals(prefix.equals(other), reaches(subscription, topic), subscription + " " + topic)));
    }
  }

  @Test
  void propertyNamesAndStatusesAreDistinct() {
    List<String> names = List.of(FIELD_STATUS, FIELD_FOLDER, FIELD_WRITABLE, FIELD_FILE);
    assertEquals(names.size(), new HashSet<>(names).size(), names.toString());
    assertNotEquals(STATUS_PRE, STATUS_POS);
  }
}
