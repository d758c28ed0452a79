import com.torvevia.generic.container.inproc.IInprocContainer;
import com.torvevia.generic.container.inproc.InprocContainerFactory;

/**
 * Runs the process's container with the work entity descriptor file named on the command line,
 * prints its two entry points and tears it down.
 */
public class InprocContainerExample
{
    public static void main(String[] args) throws Exception
    {
        IInprocContainer container = InprocContainerFactory.createContainer();
        container.init(args[0], new String[0]);
        container.start(false);
        System.out.println("work entity factory: " + container.getWorkEntityFactory());
        System.out.println("container admin: " + container.getGenericContainerAdmin());
        InprocContainerFactory.destroyContainer(container);
    }
}
