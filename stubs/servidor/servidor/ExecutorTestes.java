package servidor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * The JUnit runner of the tests and of the start: Robolectric, with the stub server started
 * first. The server's classes (and Gson, which they share with the Twitter stand-in) stay outside
 * Robolectric's sandboxes, so every sandbox talks to, and reads the state of, one server.
 */
public class ExecutorTestes extends RobolectricTestRunner {

	public ExecutorTestes(Class<?> pClasse) throws InitializationError {
		super(pClasse);
		try {
			ServidorStub.iniciar();
		} catch (IOException e) {
			throw new InitializationError(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod pMetodo) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(pMetodo))
				.doNotAcquirePackage("servidor.")
				.doNotAcquirePackage("com.google.gson.")
				.build();
	}

	/**
	 * Waits, at most 10 seconds, for the loads that the test left running (the app's own threads,
	 * the image pool, Retrofit's calls): one that ends after Robolectric has reset the main looper
	 * would post to it, and the next test's setup would then lay out the old screen.
	 */
	@Override
	protected void afterTest(FrameworkMethod pMetodo, Method pMetodoSandbox) {
		long limite = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < limite && Thread.getAllStackTraces().keySet().stream().anyMatch(ExecutorTestes::carregando)) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		super.afterTest(pMetodo, pMetodoSandbox);
	}

	private static boolean carregando(Thread pThread) {
		String nome = pThread.getName();
		return nome.matches("Thread-\\d+") || (pThread.getState() == Thread.State.RUNNABLE
				&& (nome.matches("pool-\\d+-thread-\\d+") || nome.startsWith("AsyncTask") || nome.startsWith("Retrofit-")));
	}
}
