// A caller of the workspace events: subscribes one handler and posts an event
// twice, before (PRE) and after (POS) the change. The topic matching here stands
// in for the OSGi EventAdmin: a subscription takes the same topic, or every topic
// that starts with the text before its trailing '*'.
import static brilato.workspace.service.events.IWorkspaceServiceEvents.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WorkspaceEventsExample {
  public static void main(String[] args) {
    // TOPIC and FOLDER are required; FILE is optional and only adds FIELD_FILE.
    if (args.length < 2) {
      System.out.println("usage: java -cp target/classes examples/WorkspaceEventsExample.java TOPIC FOLDER [FILE]");
      return;
    }
    List<String> subscriptions = List.of(WORKSPACE_ALL, WORKSPACE_GDMP_ALL, WORKSPACE_CONFIGURATION_ALL,
        WORKSPACE_ATTITUDE_ALL, WORKSPACE_REPOSITORY_ALL, WORKSPACE_SNIPPET_ALL, WORKSPACE_MODULE_ALL,
        WORKSPACE_FUNCTION_ALL, WORKSPACE_MODULE_BINDING_ALL);
    // The same event is posted twice, PRE first, then POS, each with a fresh property map.
    for (String status : List.of(STATUS_PRE, STATUS_POS)) {
      Map<String, Object> properties = new LinkedHashMap<>();
      properties.put(FIELD_STATUS, status);
      properties.put(FIELD_FOLDER, args[1]);
      // This is checked again for each status, so PRE and POS can differ. A missing folder gives
      // false.
      properties.put(FIELD_WRITABLE, Files.isWritable(Path.of(args[1])));
      if (args.length > 2) {
        properties.put(FIELD_FILE, args[2]);
      }
      for (String subscription : subscriptions) {
        boolean matches = subscription.endsWith("*")
            ? args[0].startsWith(subscription.substring(0, subscription.length() - 1))
            : subscription.equals(args[0]);
        if (matches) {
          // One topic can print several lines, one for each subscription it reaches.
          System.out.println(subscription + " <- " + args[0] + " " + properties);
        }
      }
    }
  }
}
